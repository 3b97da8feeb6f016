/*
 * Holds one level's settings: its number, board size as a point, move limit, an optional text spec
 * for the board and an optional progress marker. The constructors set them, and nothing else in
 * the class writes them.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;

/**
 * Level parameters
 */

public class LevelParams {

    private int level;
    private Point size;
    private int moveLimit;
    private TextSpec board = null;
    private LevelProgress progress;

    public LevelParams(int level, Point size, int moveLimit, TextSpec board, LevelProgress progress) {
        this.level = level;
        this.size = size;
        this.moveLimit = moveLimit;
        this.board = board;
        this.progress = progress;
    }

    /**
     * The short form leaves board and progress null.
     */
    public LevelParams(int level, Point size, int moveLimit) {
        this(level, size, moveLimit, null, null);
    }

    public Point getSize() {
        return size;
    }

    public int getMoveLimit() {
        return moveLimit;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Example: a size of 4 by 5 gives 20.
     */
    public int cellCount() {
        return size.x * size.y;
    }

    public TextSpec getBoard() {
        return board;
    }

    public LevelProgress getProgress() {
        return progress;
    }

    /**
     * Example: level 3, size 4 by 5 and 30 moves gives "3:4:5:30".
     */
    @Override
    public String toString() {
        return level + ":" + size.x + ":" + size.y + ":" + moveLimit;
    }
}
