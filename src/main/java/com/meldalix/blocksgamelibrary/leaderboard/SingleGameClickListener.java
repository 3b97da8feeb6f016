/*
 * Handles the new single game button under the menu's click lock. When a saved game exists, it
 * first asks through a yes/no dialog whether to delete it. proceed() then starts the game
 * directly, or through the fragment's dialog and SingleGameAdCallback when ads are not allowed.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.R;
import android.view.Gravity;
import android.view.View;
import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.YesNoDialogBuilder;
import com.meldalix.blocksgamelibrary.dialog.YesNoDialogContent;

class SingleGameClickListener implements View.OnClickListener {

    final MainMenuFragment fragment;

    SingleGameClickListener(final MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.clickLocked) {
            fragment.clickLocked = true;

            // Yes on the dialog calls proceed, and No clears the lock so the menu responds again.
            if (fragment.getGame().hasSavedGame()) {
                final YesNoDialogBuilder dialogBuilder = new YesNoDialogBuilder(
                        fragment.getContext(), fragment.getAppInfo().getIconResId());
                final YesNoDialogContent dialogContent = new DeleteConfirmCallback(this);
                final AnimatedDialog dialog = dialogBuilder
                        .setMessageRes(R.string.bl_dialog_delete_saved_game_title)
                        .setMessageResGravity(R.string.bl_dialog_delete_saved_game_message,
                                Gravity.START)
                        .setContent(dialogContent)
                        .build();
                dialog.show();
            } else {
                proceed();
            }
        }
    }

    /**
     * The lock stays set after the game starts, until the menu's setupOnResume clears it.
     */
    final void proceed() {
        if (!fragment.isAdAllowed()) {
            final MainMenuFragment.Callback callback = new SingleGameAdCallback(this);
            fragment.showDialog(callback);
        } else {
            fragment.startGame();
        }
    }
}
