/*
 * A single-game screen for a HighScoreGamePresenter. It places the high score and current score
 * fields in the toolbar and builds the end game dialog. Once a rank is known it opens the high
 * scores screen, and instead of asking for a name it submits the level label to the leaderboard.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.R;
import android.view.LayoutInflater;
import android.view.View;

import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialog;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialogFactory;

/**
 * {@link SingleGameFragment} that shows the high score and the current score fields in the toolbar.
 */
public abstract class SimpleGameFragment<V extends BoardValue, C extends HighScoreGamePresenter, B extends BoardView<V, ?>>
        extends SingleGameFragment<V, C, B> {

    @Override
    protected void setupGameViews(LayoutInflater inflater, View rootView) {
        // The high score fields are added before the current score fields.
        addToolbarButton(inflater, rootView, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_high_score_fields);
        addToolbarButton(inflater, rootView, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_your_score_fields);
    }

    @Override
    protected EndGameDialog createEndGameDialog(final View view, EndGameDialogFactory.EndGameListener nextBallsListener) {
        final EndGameDialogFactory dialogFactory = new EndGameDialogFactory(getActivity(),
                getAppInfo().getIconResId());
        return dialogFactory.createEndGameDialog(view
                , nextBallsListener, false);
    }

    @Override
    protected void onRankResolved(int actualRank) {
        // Receives the rank from recordScore or findScoreIndex; -1 is passed on unchanged when no
        // entry was found.
        showOverlay();
        getPresenter().showHighScoresAfterGame(actualRank, null);
    }

    @Override
    protected void promptForName() {
        showOverlay();
        // No name is asked for: the level's single label is submitted as the leaderboard name.
        String name = getAppInfo().getLevelLabels().getSingleLabel();
        getPresenter().submitLeaderboardScore(name);
    }
}
