/*
 * Gives each difficulty level a width and a height: width shrinks from 10 to 8 as difficulty
 * rises, while height stays at 6. It also converts the library's difficulty enum to these levels.
 */
package com.meldalix.tower2;

public enum Difficulty {

    EASY(10, 6), MEDIUM(9, 6), HARD(8, 6);

    private int width;
    private int height;

    Difficulty(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Any other library value falls to the default branch and returns null; a null argument throws
     * NullPointerException at the switch.
     */
    public static Difficulty fromGameDifficulty(com.meldalix.blocksgamelibrary.game.screen.Difficulty gameDifficulty) {
        Difficulty result = null;
        switch (gameDifficulty) {
            case EASY:
                result = Difficulty.EASY;
                break;
            case MEDIUM:
                result = Difficulty.MEDIUM;
                break;
            case HARD:
                result = Difficulty.HARD;
                break;
            default:
                break;
        }
        return result;
    }

    public int getWidth() {
        return width;
    }
}
