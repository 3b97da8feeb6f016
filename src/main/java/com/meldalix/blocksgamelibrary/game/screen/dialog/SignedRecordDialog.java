/*
 * Wraps the record dialog shown to a signed-in player, forwarding show, dismiss and isShowing and
 * configuring its online and local result sections from the ranking flags. The online section
 * switches between new-record and top-10 wording, the local section shows the place in the local
 * table or hides itself, and the player's score is written last.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import com.meldalix.blocksgamelibrary.R;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.dialog.AnimatedDialog;

public class SignedRecordDialog {

    AnimatedDialog dialog;
    View view;


    public SignedRecordDialog(AnimatedDialog dialog, View view) {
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

    public void showResult(Resources resources,
                            boolean ranked,
                            boolean newRecord,
                            long lastScore,
                            int scoreIndex) {
        // When neither flag is set nothing changes and the layout keeps its inflated state.
        if (newRecord || ranked) {
            View onlineHighScoresButton = view.findViewById(R.id.newRecordSignedDialogHighScoresButton);

            TextView infoTextView1 = view.findViewById(R.id.newRecordDialogSignedTextView);
            // A new record takes precedence over a top-10 result for the title and the online
            // section.
            if (newRecord) {
                signedRecord(infoTextView1, onlineHighScoresButton, resources);
            } else {
                signedRank(infoTextView1, onlineHighScoresButton, resources);
            }

            View localHighScoresButton = view.findViewById(R.id.newRecordSignedDialogLocalHighScoresButton);

            TextView infoRankText2 = view.findViewById(R.id.newRecordDialogLocalTextView);
            // Here the ranked flag controls the local section whether or not the score is a new
            // record.
            if (ranked) {
                localTopRank(infoRankText2, localHighScoresButton, resources, scoreIndex);
            } else {
                localNotTopRank(infoRankText2, localHighScoresButton);
            }

            TextView signedYourScoreText = view.findViewById(R.id.newRecordDialogSignedYourScoreTextView);
            // Writes the score text, a space, the score and "! ", for example 1500 becomes the
            // score text followed by " 1500! ".
            signedYourScoreText.setText(resources.getText(R.string.bl_end_game_dialog_your_score)
                    + " " + lastScore + "! ");
        }
    }

    private void localNotTopRank(TextView infoRankText2, View localHighScoresButton) {
        infoRankText2.setVisibility(View.GONE);
        localHighScoresButton.setVisibility(View.GONE);
    }

    private void localTopRank(TextView infoRankText2, View localHighScoresButton, Resources resources, int scoreIndex) {
        // The index is zero-based, so index 0 is shown as place 1.
        infoRankText2.setText(resources.getString(R.string.bl_end_game_dialog_signed_local_10_list_place, (scoreIndex + 1)));
        infoRankText2.setVisibility(View.VISIBLE);
        localHighScoresButton.setVisibility(View.VISIBLE);
    }

    /**
     * Text and title switch to the top-10 wording, but both the text and the online button are
     * then hidden, leaving only the title.
     */
    private void signedRank(TextView infoTextView1, View onlineHighScoresButton, Resources resources) {
        infoTextView1.setText(R.string.bl_end_game_dialog_congratulations_new_record_top_10);
        dialog.setTitle(R.string.bl_end_game_dialog_top_10_dailog_title);
        onlineHighScoresButton.setVisibility(View.GONE);
        infoTextView1.setVisibility(View.GONE);
    }

    private void signedRecord(TextView infoTextView1, View onlineHighScoresButton, Resources resources) {
        infoTextView1.setText(R.string.bl_end_game_dialog_congratulations_new_record);
        dialog.setTitle(R.string.bl_end_game_dialog_congratulations_new_record_title);
        // Both are made visible again because a previous showResult call may have hidden them.
        infoTextView1.setVisibility(View.VISIBLE);
        onlineHighScoresButton.setVisibility(View.VISIBLE);
    }
}
