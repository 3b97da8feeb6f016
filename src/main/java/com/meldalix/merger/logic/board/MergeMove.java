/*
 * Immutable record of one merge step. It holds the source and target cells, the level involved and
 * the outcome type, and MergerBoard reads the cells to animate the move.
 */
package com.meldalix.merger.logic.board;

import com.meldalix.blocksgamelibrary.screens.Point;

public class MergeMove {

    private final Point from;
    private final Point to;
    private final LevelValue level;
    private final MoveType result;

    public MergeMove(Point from, Point to, LevelValue level, MoveType result) {
        this.from = from;
        this.to = to;
        this.level = level;
        this.result = result;
    }

    public Point getFrom() {
        return from;
    }

    public Point getTo() {
        return to;
    }

    public LevelValue getLevel() {
        return level;
    }

    public MoveType getResult() {
        return result;
    }

    public enum MoveType {
        CHANGED,
        THE_SAME,
        THE_HIGHEST
    }
}
