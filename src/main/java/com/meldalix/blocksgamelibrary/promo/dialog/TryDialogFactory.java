/*
 * Builds the try-game promo dialog: a title with the given icon, a clickable image, a close button
 * and one go-to-game button. The go button and the image both call the caller's OnSelectListener,
 * so either action is handled the same way.
 */
package com.meldalix.blocksgamelibrary.promo.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

public class TryDialogFactory {

    public interface OnSelectListener {
        void onSelected();
    }

    /**
     * The listener must not be null, since both click handlers call it directly.
     */
    public AnimatedDialog createTryDialog(Context context, int iconRes, final OnSelectListener listener) {

        // Runs when the dialog's go-to-game button is pressed.
        DialogInterface.OnClickListener onGoClicked = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelected();
            }
        };

        // Gives a tap on the image the same effect as the go button.
        View.OnClickListener onImageClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected();
            }
        };

        return new DialogBuilder(context)
                .setTitleIcon(iconRes)
                .setTitleRes(R.string.bl_dialog_try_lines_title)
                .setImage(Integer.valueOf(1), onImageClick)
                .setShowCloseButton(true)
                .addButton(R.string.bl_dialog_allinone_go_to_game_button, onGoClicked, true)
                .create();
    }

}
