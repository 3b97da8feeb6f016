/*
 * Shows a single high-score table for the whole game. It loads the scores through HighScoresDao
 * with the app's sort order, fills the container with the ranked rows built by the base class, and
 * highlights the rank passed in the fragment arguments.
 */
package com.meldalix.blocksgamelibrary.score;

import com.meldalix.blocksgamelibrary.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldalix.blocksgamelibrary.score.table.ScoreTable;

/**
 * Screen displaying table of high scores
 */
public class HighScoresFragment extends ScoresFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bl_fragment_high_scores, null);

        LinearLayout container1 = (LinearLayout) view.findViewById(R.id.highScoresContainer);
        HighScoresDao highScoreDao = new HighScoresDao(getContext(), getAppInfo().getGameTag());
        ScoreTable scores = highScoreDao.getScores(getAppInfo().getSortOrder());

        addScoreRows(container1, scores, null);

        //Find row with the highlighted score and mark it
        int highlightScore = getHighlightRank();

        // Rows carry ids of 100000 + rank, so a highlight_score argument of 2 gives rank 3 and row
        // id 100003. A rank of 0 or -1 skips highlighting.
        if(highlightScore > 0) {
            highlightRow(container1, 100000 + highlightScore);
        }

        return view;
    }

    @Override
    protected void clearScoreViews() {
        View view = getView();

        if(view != null) {
            LinearLayout scoreContainer = (LinearLayout) view.findViewById(R.id.highScoresContainer);
            // After the rows are removed, the placeholder text takes their place.
            scoreContainer.removeAllViews();
            scoreContainer.addView(createNoScoresView());
        }
    }

    @Override
    public String getScreenName() {
        return "[" + getAppInfo().getShortTag() + "] High scores";
    }
}
