/*
 * Three difficulty levels, saved with a LeveledGameScreen's state and copied into its score
 * records.
 */
package com.meldalix.blocksgamelibrary.game.screen;

public enum Difficulty {

    EASY,
    MEDIUM,
    HARD;
}
