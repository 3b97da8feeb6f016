/*
 * Maps the library's difficulty level to this game's three levels, each carrying a size of 3, 4 or
 * 5 that getSize returns.
 */
package com.meldalix.dream.blocks;

public enum Difficulty {

    EASY(3), MEDIUM(4), HARD(5);

    private int size;

    Difficulty(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public static Difficulty fromLevel(com.meldalix.blocksgamelibrary.game.screen.Difficulty level) {
        Difficulty difficulty = null;
        // A null level makes the enum switch throw NullPointerException; any other unlisted
        // constant returns null.
        switch (level) {
            case EASY:
                difficulty = Difficulty.EASY;
                break;
            case MEDIUM:
                difficulty = Difficulty.MEDIUM;
                break;
            case HARD:
                difficulty = Difficulty.HARD;
                break;
        }
        return difficulty;
    }
}
