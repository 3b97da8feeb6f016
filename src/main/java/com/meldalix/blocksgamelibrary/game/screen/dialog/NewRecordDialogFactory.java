/*
 * Builds the two end-of-game record dialogs and wires their buttons to listener callbacks. The
 * signed dialog offers OK plus online and local high-score buttons inside its custom layout, each
 * guarded by the dialog's ready flag. The unsigned dialog asks for a username, validates a minimum
 * length of three characters on OK, stores an accepted name through UsernameStore and only then
 * notifies the listener and closes. The returned wrappers fill in the text afterwards.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;
import com.meldalix.blocksgamelibrary.dialog.DialogBuilder;

public class NewRecordDialogFactory {

    private Context context;
    /**
     * Resource id used as the title icon of both dialogs.
     */
    private int themeResId;

    public NewRecordDialogFactory(Activity activity, int themeResId) {
        this.context = activity;
        this.themeResId = themeResId;
    }

    public SignedRecordDialog createSignedRecordDialog(final NewRecordListener listener) {

        // Inflated with no parent, so the dialog builder takes ownership of the layout as its
        // custom view.
        final View view = LayoutInflater.from(context).inflate(R.layout.bl_dialog_signed_new_record, null);

        final AnimatedDialog dialog = new DialogBuilder(context)
                .setTitleIcon(themeResId)
                .setTitleRes(R.string.bl_end_game_dialog_congratulations_new_record_title)
                .setCustomView(view)
                .addButton(R.string.bl_button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                listener.onOk();
                            }
                        }, true, true)
                .setOutsideTouchDismiss(true)
                .create();

        // These buttons live in the custom layout rather than the dialog's button row, so their
        // clicks are wired here.
        Button onlineHighscoresButton = dialog.findViewById(R.id.newRecordSignedDialogHighScoresButton);
        onlineHighscoresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the ready flag before the animated dismiss makes a second tap during
                // the animation do nothing, so onHighScores fires at most once per ready cycle.
                if (dialog.isReady()) {
                    dialog.setReady(false);
                    dialog.dismissAnimated();
                    listener.onHighScores();
                }
            }
        });

        Button localHighscoresButton = dialog.findViewById(R.id.newRecordSignedDialogLocalHighScoresButton);
        localHighscoresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ready guard as the online button, so only one of the two listeners can fire
                // per ready cycle.
                if (dialog.isReady()) {
                    dialog.setReady(false);
                    dialog.dismissAnimated();
                    listener.onLocalScores();
                }
            }
        });

        return new SignedRecordDialog(dialog, view);
    }

    /**
     * Callbacks of the signed dialog: online scores, local scores and OK.
     */
    public interface NewRecordListener {
        void onHighScores();
        void onLocalScores();
        void onOk();
    }

    /**
     * Receives a name only after it has passed the length check and been saved.
     */
    public interface UsernameListener {
        void onUsernameEntered(String username);
    }

    public NewRecordDialog createNewRecordDialog(final UsernameListener listener) {

        final View view = LayoutInflater.from(context).inflate(R.layout.bl_dialog_new_record, null);

        final EditText usernameField = view.findViewById(R.id.newRecordDialogNewRecordUsernameEditText);
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears an error shown by a failed OK press as soon as the text reaches three
                // characters, without waiting for the next press.
                if (s != null && s.length() >= 3 && usernameField.getError() != null) {
                    usernameField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final AnimatedDialog dialog = new DialogBuilder(context)
                .setTitleIcon(themeResId)
                .setTitleRes(R.string.bl_end_game_dialog_congratulations_new_record_title)
                .setCustomView(view)
                .addButton(R.string.bl_button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AnimatedDialog animatedDialog = (AnimatedDialog) dialog;
                                EditText usernameEditText = view.findViewById(R.id.newRecordDialogNewRecordUsernameEditText);
                                String username = usernameEditText.getText().toString();
                                // Names shorter than three characters are rejected: "ab" shows the
                                // error, "abc" is accepted.
                                if (TextUtils.isEmpty(username) || username.length() < 3) {
                                    usernameEditText.setError(context.getString(R.string.bl_end_game_dialog_username_validation_length));
                                    // Sets the ready flag back on so the dialog reacts to the next
                                    // press after a rejected name.
                                    if (!animatedDialog.isReady()) {
                                        animatedDialog.setReady(true);
                                    }
                                } else {
                                    // Saving before notifying the listener means a later
                                    // showRecord already sees this name.
                                    UsernameStore.saveUsername(context.getApplicationContext(), username);
                                    listener.onUsernameEntered(username);
                                    // The dialog is closed here explicitly, and only for an
                                    // accepted name.
                                    animatedDialog.dismissAnimated();
                                }
                            }
                        }, false)
                .setOutsideTouchDismiss(true)
                .create();

        return new NewRecordDialog(dialog, view);
    }

}
