/*
 * Pairs a level number with a score, both set in the constructor and only read afterwards.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

public class LevelProgress {
    private int score;
    private int level;

    public LevelProgress(int level, int score) {
        this.score = score;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }
}
