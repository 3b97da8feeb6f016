/*
 * Supplies the rectangles game's start dialog as a main-menu fragment that does not allow ads. The
 * dialog shows the app icon, a title and a message. Its single button runs the callback passed to
 * createDialog, and the dialog uses the extended fade-out animation.
 */
package com.meldalix.rectangles.ui;

import android.content.DialogInterface;

import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;
import com.meldalix.rectangles.R;

public class RectanglesStartDialog extends MainMenuFragment {
    @Override
    public boolean isAdAllowed() {
        return false;
    }

    @Override
    protected AnimatedDialog createDialog(final Callback callback) {
        return new DialogBuilder(getContext())
                .setTitleIcon(getAppInfo().getIconResId())
                .setTitleRes(R.string.bl_rectangles_game_start_dialog_title)
                .setMessageRes(R.string.bl_rectangles_game_start_dialog_message)
                .addButton(R.string.bl_rectangles_game_start_dialog_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the caller's callback when the button is pressed; what
                                // happens next is up to that callback.
                                callback.run();
                            }
                        }, true, true)
                .setAnimationType(DialogBuilder.AnimationType.ExtendedFadeOutAnimation)
                .create();
    }
}
