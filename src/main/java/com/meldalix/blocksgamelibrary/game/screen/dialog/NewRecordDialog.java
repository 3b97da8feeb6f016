/*
 * Wraps the dialog that asks a locally ranked player for a name, forwarding show, dismiss and
 * isShowing and filling in its title, message and name field. Only NewRecordDialogFactory in this
 * package can create it, because the constructor is package-private.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

public class NewRecordDialog {

    private AnimatedDialog dialog;
    /**
     * Inflated custom layout that holds the info text and the username field looked up by
     * showRecord.
     */
    private View view;

    NewRecordDialog(AnimatedDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void showRecord(boolean ranked, boolean newRecord) {
        // Does nothing for an unranked score, leaving the title and texts set by the factory.
        if (ranked) {
            TextView infoTextView = view.findViewById(R.id.newRecordDialogNewRecordTextView);
            // A new record gets the record title and text; any other ranked score gets the top-10
            // title and text.
            if (newRecord) {
                dialog.setTitle(R.string.bl_end_game_dialog_congratulations_new_record_title);
                infoTextView.setText(R.string.bl_end_game_dialog_congratulations_new_record);
            } else {
                dialog.setTitle(R.string.bl_end_game_dialog_top_10_dailog_title);
                infoTextView.setText(R.string.bl_end_game_dialog_congrats_top_10);
            }
            // Pre-fills the name saved by an earlier confirmed entry; an empty stored value leaves
            // the field as it is.
            String username = UsernameStore.loadUsername(dialog.getContext());
            if (!TextUtils.isEmpty(username)) {
                EditText usernameEditText = view.findViewById(R.id.newRecordDialogNewRecordUsernameEditText);
                usernameEditText.setText(username);
            }
        }
    }

}
