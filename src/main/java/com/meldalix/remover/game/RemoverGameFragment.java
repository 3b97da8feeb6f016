/*
 * Provides the remover game screen: a scored level view over a DreamBoardView. It relabels the
 * score caption and adds high score, current score and undo controls to the toolbar. The base
 * class asks for the board through createGameBoard, which forwards to createRemoverBoard.
 */
package com.meldalix.remover.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldalix.blocksgamelibrary.game.BaseGameFragment;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelView;
import com.meldalix.remover.R;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.dream.blocks.DreamBoardView;

public class RemoverGameFragment extends ScoredLevelView<DreamBlockType, RemoverGamePresenter, BoardView<DreamBlockType, ?>> implements RemoverGameScreen {

    @Override
    public BoardView createGameBoard(Context context) {
        return createRemoverBoard(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The label can only be set after the base class has inflated the root view that contains
        // it.
        View root =  super.onCreateView(inflater, container, savedInstanceState);
        setTextViewText(root, R.id.gameYourScoreLabelTextView, R.string.bl_remover_game_board_your_score);
        return root;
    }

    public DreamBoardView createRemoverBoard(Context context) {
        return new DreamBoardView(context, getAppInfo());
    }

    @Override
    protected void setupGameViews(LayoutInflater inflater, View root) {
        // Both score field layouts go on the left side, high score first and then the player's
        // score, followed by the undo button.
        addToolbarButton(inflater, root, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_high_score_fields);
        addToolbarButton(inflater, root, BaseGameFragment.ToolbarSide.LEFT, R.layout.bl_board_your_score_fields);
        setupUndoButton(inflater, root);
    }
}
