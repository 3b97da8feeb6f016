package com.meldalix.blocksgamelibrary.score;

import com.meldalix.blocksgamelibrary.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.blocksgamelibrary.screens.ToolbarFragment;
import com.meldalix.blocksgamelibrary.dialog.YesNoDialogBuilder;
import com.meldalix.blocksgamelibrary.dialog.YesNoDialogContent;

import java.util.Iterator;

/**
 * Base fragment class with common parts of implementation of the screen displaying the table of high scores.
 */
public abstract class ScoresFragmentBase extends ToolbarFragment<ScoreSubmitter> {
    /**
     * Subclasses empty the displayed table after the user confirms clearing, replacing rows with
     * the no-scores view.
     */
    abstract protected void clearScoreViews();

    @Override
    public void onResume() {
        // The base setup runs first so the root view returned by getView() exists before the buttons are
        // looked up in it.
        super.onResume();
        View view = getView();

        // Without a view there are no buttons to wire, so nothing is attached.
        if(view != null) {
            //Return button
            Button returnButton = (Button) view.findViewById(R.id.gameMenuReturnButton);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            //Clear button
            Button settingsButton = (Button) view.findViewById(R.id.gameMenuClearButton);
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing always goes through a confirmation dialog; no data is touched until
                    // the user answers yes.
                    showClearScoresDialog();
                }
            });
        }
    }

    protected void showClearScoresDialog() {
        new YesNoDialogBuilder(getContext(), getAppInfo().getIconResId())
                .setMessageRes(R.string.bl_dialog_clear_high_scores_title)
                .setMessageResCentered(R.string.bl_dialog_clear_high_scores_message)
                .setContent(new YesNoDialogContent() {
                    @Override
                    protected void onYes() {
                        // The stored scores are cleared before the views are emptied, so the
                        // screen never shows an empty table while data remains.
                        getGame().notifyScoresChanged();
                        clearScoreViews();
                    }

                    @Override
                    protected void onNo() {

                    }
                }).build().show();
    }

    /**
     * Gets current high scores highlighted rank from the arguments.
     * @return 1-based rank, 0 when no score is highlighted, or -1 when there are no arguments
     */
    public int getHighlightRank() {
        Bundle arguments = getArguments();
        // The stored value is a 0-based index, and the missing-key default of -1 becomes 0 here,
        // meaning no highlight. For example, index 2 gives rank 3.
        return (arguments != null) ? arguments.getInt("highlight_score", -1) + 1 : -1;
    }

    /**
     * Modify scores row style to highlight current score
     * @param parent Scores container
     * @param scoreId Id of the score row
     */
    protected void highlightRow(LinearLayout parent, int scoreId) {
        // Row ids are 100000 plus the rank, as set in createScoreRow; a rank with no row finds
        // nothing and is ignored.
        LinearLayout rowLayout = (LinearLayout) parent.findViewById(scoreId);

        if(rowLayout != null) {
            int childNumber = rowLayout.getChildCount();

            for (int i = 0; i < childNumber; i++) {
                View child = rowLayout.getChildAt(i);

                // Only text children take the highlight style; the upload icon and other views
                // keep their look.
                if(child instanceof TextView) {
                    ((TextView)child).setTextAppearance(getContext(), R.style.highScoresHighlightText);
                }
            }
        }
    }

    /**
     * Adds each record as a table row to the container parent
     * @param parent Parent container
     * @param scores Table of high scores
     * @param difficulty Difficulty mode (or null unrelated to mode)
     */
    protected void addScoreRows(LinearLayout parent, ScoreTable scores, Difficulty difficulty) {
        // A null table is treated the same as an empty one and shows the no-scores view.
        if(scores == null || scores.isEmpty()) {
            parent.addView(createNoScoresView());
        }
        else {
            // Ranks start at 1 and follow the table's iteration order, which must match the row
            // ids that highlightRow looks up.
            int rank = 1;
            Iterator<ScoreEntry> iterator = scores.iterator();
            while (iterator.hasNext()) {
                parent.addView(createScoreRow(rank, iterator.next(), difficulty));
                rank++;
            }
        }
    }

    /**
     * Creates a single row of the table with high score record.
     * @param rank Position in table (1st, 2nd, etc.)
     * @param score Score record
     * @param difficulty Difficulty mode (or null unrelated to mode)
     * @return Row - view with score elements
     */
    @SuppressLint("DefaultLocale")
    private LinearLayout createScoreRow(int rank, ScoreEntry score, final Difficulty difficulty) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bl_high_scores_user_score, null, false);
        // The id encodes the rank so a row can be found again; for example, rank 3 gets id 100003.
        row.setId(100000 + rank);
        //Score position
        TextView scoreRank = (TextView) row.findViewById(R.id.highScoresRank);
        scoreRank.setText(String.format("%d. ", rank));
        //User name
        final TextView scoreUser = (TextView) row.findViewById(R.id.highScoresUser);
        scoreUser.setText(score.getName());
        //Score value
        TextView scoreValue = (TextView) row.findViewById(R.id.highScoresScore);
        scoreValue.setText(String.valueOf(score.getScore()));

        ImageView scoreUpload = (ImageView) row.findViewById(R.id.highScoresUpload);

        // The upload icon is hidden when the player is not signed in.
        if(getGame().isSignedIn()) {
            // A score with no note has not been uploaded yet and gets a click handler. A score
            // with a note only shows the dark icon and stays unclickable.
            if(TextUtils.isEmpty(score.getNote())) {
                scoreUpload.setOnClickListener(new UploadClickListener(scoreUser, score.getScore(), difficulty));
            }
            else {
                scoreUpload.setImageResource(R.drawable.bl_high_score_upload_black);
            }
        }
        else {
            scoreUpload.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Keeps the row's name view, the score value and the difficulty so a confirmed upload can
     * submit the score and update the row.
     */
    private class UploadClickListener implements View.OnClickListener {
        TextView userView;
        Difficulty level;
        long score;

        UploadClickListener(TextView userView, long score, Difficulty level) {
            this.userView = userView;
            this.level = level;
            this.score = score;
        }

        @Override
        public void onClick(final View view) {
            // The player name is read once when the dialog opens, and the same value is shown in
            // the dialog and written into the row.
            final String playerName = getGame().getPlayerName();

            new YesNoDialogBuilder(getContext(), getAppInfo().getIconResId())
                    .setMessageRes(R.string.bl_dialog_upload_high_score_title)
                    .setMessageFormatCentered(R.string.bl_menu_dialog_upload_best_score_text_part2, playerName)
                    .setContent(new YesNoDialogContent() {
                        @Override
                        protected void onYes() {
                            String labelName;
                            // With no difficulty the default leaderboard is used, as on the
                            // single-table screen.
                            if(level != null)
                                labelName = getAppInfo().getLevelLabels().getLabel(level);
                            else
                                labelName = getAppInfo().getLevelLabels().getSingleLabel();

                            ScoreRecord score = new ScoreRecord(labelName,  level, UploadClickListener.this.score);

                            getGame().submitScore(score);

                            ((ImageView)view).setImageResource(R.drawable.bl_high_score_upload_black);
                            // The listener is removed so the same row cannot be submitted twice
                            // from this screen.
                            view.setOnClickListener(null);
                            userView.setText(playerName);
                        }

                        @Override
                        protected void onNo() {

                        }
                    }).build().show();
        }
    }

    /**
     * View with text "No records" in place of table with scores
     * @return text view shown instead of the table
     */
    protected TextView createNoScoresView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setText(R.string.bl_high_scores_no_scores_yet);
        // The two-argument setTextAppearance is used because it takes a Context.
        textView.setTextAppearance(context, R.style.defaultText);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    @Override
    protected boolean onBackPressed() {
        // The launch_from_game flag decides whether back returns to the running game or to the
        // menu.
        if(getArguments().getBoolean("launch_from_game")) {
            showOverlay();
            getPresenter().showSingleGameScreen();
        }
        else {
            getPresenter().showMainMenu();
        }

        // Returning true tells the caller that back was handled here.
        return true;
    }
}
