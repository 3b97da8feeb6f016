package com.meldalix.tower.game;

import com.meldalix.tower.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelView;
import com.meldalix.tower2.TowerBlockValue;
import com.meldalix.tower2.TowerGame;

/**
 * Fragment that shows one tower game. It creates the board view, adds the high-score and
 * current-score fields to the left toolbar, and sets up an undo button. The board view is
 * tower2.TowerGame, the view class that the config's getGameClass also names, not this package's
 * rule class of the same simple name.
 */
public class TowerGameScreen extends ScoredLevelView<TowerBlockValue, TowerGameManager, BoardView<TowerBlockValue, ?>> implements TowerDisplay {

    @Override
    public BoardView createGameBoard(Context context) {
        // Delegates to createBoardView, which offers the narrower tower view return type.
        return createBoardView(context);
    }

    public TowerGame createBoardView(Context context) {
        return new TowerGame(context, getAppInfo());
    }

    @Override
    protected void setupGameViews(LayoutInflater inflater, View content) {
        addToolbarButton(inflater, content, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_high_score_fields);
        addToolbarButton(inflater, content, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_your_score_fields);
        setupUndoButton(inflater, content);
    }
}
