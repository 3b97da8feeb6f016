/*
 * Android screen that hosts a DreamBoardView and provides the game's BoardView. It sends every
 * overlay read and write, the overlay snapshot and the removal animation to that view's "next
 * value" layer and cell animation. It also sets the score label text and adds an undo button to
 * the standard game views.
 */
package com.meldalix.blocksremover.stages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.remover.R;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.dream.blocks.DreamBoardView;

import java.util.Set;

public class BoardFragment extends MultiLevelScreen<DreamBlockType, LevelManager, com.meldalix.blocksgamelibrary.game.board.BoardView<DreamBlockType, ?>> implements BoardView {

    @Override
    public com.meldalix.blocksgamelibrary.game.board.BoardView<DreamBlockType, ?> createGameBoard(Context context) {
        // The casts in the overlay methods depend on the board being the DreamBoardView that
        // createBoard returns.
        return createBoard(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setTextViewText(root, R.id.gameYourScoreLabelTextView, R.string.bl_remover_game_board_your_score);
        return root;
    }

    public DreamBoardView createBoard(Context context) {
        return new DreamBoardView(context, getAppInfo());
    }

    @Override
    protected void setupGameViews(LayoutInflater inflater, View root) {
        super.setupGameViews(inflater, root);
        // The undo button is added after the base views exist.
        setupUndoButton(inflater, root);
    }

    @Override
    public void setArrow(Point point, DreamBlockType direction) {
        ((DreamBoardView) getGameBoard()).setNextValueAt(point, direction);
    }

    @Override
    public DreamBlockType getArrowAt(Point point) {
        return ((DreamBoardView) getGameBoard()).getNextValueAt(point);
    }

    @Override
    public Set<TaggedPoint<DreamBlockType>> getNextPoints() {
        return ((DreamBoardView) getGameBoard()).getNextPathPointValues();
    }

    @Override
    public void animateRemoval(Set<Point> destroyPositions, ExplosionCreator.Callback callback) {
        ((DreamBoardView) getGameBoard()).animateCells(destroyPositions, callback);
    }
}
