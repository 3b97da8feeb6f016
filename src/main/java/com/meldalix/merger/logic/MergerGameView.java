/*
 * View contract the game logic talks to. Beyond GameView, it accepts merge moves to apply and a
 * MergeListener that is told when they finish.
 */
package com.meldalix.merger.logic;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.merger.logic.board.LevelValue;
import com.meldalix.merger.logic.board.MergeMove;
import com.meldalix.merger.logic.board.MergerBoard;

import java.util.List;

public interface MergerGameView extends GameView<LevelValue> {

    void applyMoves(List<MergeMove> moves, MergerBoard.MergeListener listener);
}
