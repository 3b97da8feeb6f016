/*
 * Fragment base for level-based games that adds the level, current score and high-score fields to
 * the toolbar and keeps the level label in step with the presenter. The difficulty is always read
 * from the ScoredLevelState presenter, and it labels the level field, the post-game high-score
 * request and the leaderboard submission. Its end-game dialog is built with the change-level
 * button enabled.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialog;
import com.meldalix.blocksgamelibrary.game.screen.dialog.EndGameDialogFactory;

public abstract class ScoredLevelView<V extends BoardValue,
        C extends ScoredLevelState,
        B extends BoardView<V, ?>> extends SingleGameFragment<V, C, B> {

    @Override
    protected void setupGameViews(LayoutInflater inflater, View view) {
        // Level and own-score fields go on the left side and the high-score field on the right;
        // they are added in this order.
        addToolbarButton(inflater, view,
                BaseGameFragment.ToolbarSide.LEFT,
                R.layout.bl_board_level_fields);
        addToolbarButton(inflater, view,
                BaseGameFragment.ToolbarSide.LEFT,
                R.layout.bl_board_your_score_fields);
        addToolbarButton(inflater, view,
                BaseGameFragment.ToolbarSide.RIGHT,
                R.layout.bl_board_high_score_fields);
    }

    public void showGameLevel(Difficulty difficulty) {
        // Both null checks make this a no-op when the fragment has no view yet or the layout lacks
        // the level field.
        View layout = getView();
        if (layout != null) {
            TextView levelTextView = layout.findViewById(R.id.gameLevelValueTextView);
            if (levelTextView != null) {
                levelTextView.setText(getAppInfo().getLevelLabels().getLabel(difficulty));
            }
        }
    }

    private Difficulty getDifficulty() {
        // Requires the fragment's game to be a ScoredLevelState, otherwise the cast throws
        // ClassCastException.
        return ((ScoredLevelState)getGame()).getDifficulty();
    }

    @Override
    public void setupOnResume() {
        // The superclass resume steps run first, then the level label is refreshed so it reflects
        // any level chosen while paused.
        super.setupOnResume();
        showGameLevel(getDifficulty());
    }

    @Override
    protected void onRankResolved(int rank) {
        // The overlay is shown before handing the rank and level to the presenter for the
        // high-score screen.
        showOverlay();
        getPresenter().showHighScoresAfterGame(rank, getDifficulty());
    }

    @Override
    protected void promptForName() {
        showOverlay();
        // The level label serves as the game name sent with the leaderboard score.
        String gameName = getAppInfo().getLevelLabels().getLabel(getDifficulty());
        getPresenter().submitLeaderboardScore(gameName);
    }

    @Override
    protected EndGameDialog createEndGameDialog(View view, EndGameDialogFactory.EndGameListener listener) {
        // Passing true makes the dialog include the change-level button.
        return new EndGameDialogFactory(getActivity(), getAppInfo().getIconResId())
                .createEndGameDialog(view, listener, true);
    }
}
