/*
 * An Android fragment that draws the board with a WishBoard and acts as the GameBoard that the
 * game logic talks to. Each pending-ball method casts the game board to WishBoard and delegates to
 * it. This works because createGameBoard always builds a WishBoard.
 */
package com.meldalix.c.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.blockslines.R;
import com.meldalix.wish.game.WishBoard;
import com.meldalix.wish.game.WishValue;

import java.util.Set;

public class GameFragment extends ScoredLevelView<WishValue, GameFactory, BoardView<WishValue, ?>> implements GameBoard {

    @Override
    public BoardView createGameBoard(final Context context) {
        return createLinesGame(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        assert root != null;
        View toolbar = root.findViewById(R.id.gameStatusToolbar);
        if (toolbar != null) {
            // Removes only the toolbar's top and bottom padding and keeps the left and right. A
            // layout without this toolbar is left as it is.
            toolbar.setPadding(toolbar.getPaddingLeft(), 0, toolbar.getPaddingRight(), 0);
        }
        return root;
    }

    public WishBoard createLinesGame(final Context context) {
        return new WishBoard(context, getAppInfo());
    }

    @Override
    protected void setupGameViews(final LayoutInflater inflater, final View root) {
        // Both score fields go on the left side, high score first, followed by the undo button.
        addToolbarButton(inflater, root, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_high_score_fields);
        addToolbarButton(inflater, root, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_your_score_fields);
        setupUndoButton(inflater, root);
    }

    @Override
    public Set<Point> getNextBallCells() {
        return ((WishBoard) getGameBoard()).getNextValues();
    }

    @Override
    public void setBall(Point point, final WishValue next) {
        ((WishBoard) getGameBoard()).setNextValueAt(point, next);
    }

    @Override
    public WishValue getBall(Point point) {
        return ((WishBoard) getGameBoard()).nextValueAtCell(point);
    }

    /**
     * Supplies the linked pending cells that saveExtraState stores under next_values.
     */
    @Override
    public Set<TaggedPoint<WishValue>> getNextPathEnds() {
        return ((WishBoard) getGameBoard()).getNextPathPointValues();
    }
}
