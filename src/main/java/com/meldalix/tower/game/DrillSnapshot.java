/*
 * Holds one undo step: the board snapshot plus the drill threshold in force when it was taken, so
 * that undoing a move also rolls back when the next drill block is due. TowerGame captures it
 * before each clearing move and reads it back on undo and on restore.
 */
package com.meldalix.tower.game;

import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.history.BoardSnapshot;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;
import com.meldalix.tower2.TowerBlockValue;

import java.util.Set;

class DrillSnapshot extends BoardSnapshot<TowerBlockValue> {
    /**
     * This is the drill threshold at capture time. It is 0 for a new or reset snapshot.
     */
    private int backLastDrill = 0;

    DrillSnapshot() {
        super();
    }

    DrillSnapshot(long prevScore, Set<ValuePoint<TowerBlockValue>> points, int lastBackDrill) {
        super(prevScore, points);
        this.backLastDrill = lastBackDrill;
    }

    /**
     * Captures the current score and board with the drill threshold.
     */
    public void capture(long score, BoardModel<TowerBlockValue> board, int lastBackDrill) {
        super.capture(score, board);
        this.backLastDrill = lastBackDrill;
    }

    @Override
    public void reset() {
        super.reset();
        // It is cleared together with the base state so that a reset snapshot carries no stale
        // threshold.
        this.backLastDrill = 0;
    }

    public int getBackLastDrill() {
        return backLastDrill;
    }
}
