/*
 * Wish-game difficulties, each holding a size of 5, 6 or 7 and convertible from the shared
 * Difficulty type.
 */
package com.meldalix.wish.game;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

public enum WishDifficulty {
    EASY(5), MEDIUM(6), HARD(7);

    private int size;

    WishDifficulty(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public static WishDifficulty fromGameDifficulty(Difficulty difficulty) {
        // Returns null for any Difficulty other than EASY, MEDIUM or HARD. A null argument throws
        // NullPointerException from the switch.
        WishDifficulty wishDifficulty = null;

        switch (difficulty) {
            case EASY:
                wishDifficulty = EASY;
                break;
            case MEDIUM:
                wishDifficulty = MEDIUM;
                break;
            case HARD:
                wishDifficulty = HARD;
                break;
        }

        return wishDifficulty;
    }
}
