/*
 * Fragment that hosts the merger board. createGameBoard builds a MergerBoard from the context and
 * app info. applyMoves hands move lists to that board's animation, together with the listener to
 * call back.
 */
package com.meldalix.merger.logic;

import android.content.Context;

import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.SimpleGameFragment;
import com.meldalix.merger.logic.board.LevelValue;
import com.meldalix.merger.logic.board.MergeMove;
import com.meldalix.merger.logic.board.MergerBoard;

import java.util.List;

public class MergerGameImpl extends SimpleGameFragment<LevelValue, MergerGameFactory, BoardView<LevelValue, ?>> implements MergerGameView {


    @Override
    public BoardView createGameBoard(Context context) {
        return createBoard(context);
    }

    public MergerBoard createBoard(Context context) {
        return new MergerBoard(context, getAppInfo());
    }

    /**
     * The cast holds only while getGameBoard returns the MergerBoard made by createBoard.
     */
    @Override
    public void applyMoves(List<MergeMove> moves, MergerBoard.MergeListener listener) {
        ((MergerBoard)getGameBoard()).animateMoves(moves, listener);
    }
}
