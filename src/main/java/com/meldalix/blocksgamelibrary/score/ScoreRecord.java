/*
 * Holds a player name, difficulty and time. The fields are private with no setters, so a record
 * cannot change after construction, and only code in this package can construct one.
 */
package com.meldalix.blocksgamelibrary.score;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

public class ScoreRecord {

    private Difficulty difficulty;
    private long time;
    private String name;

    ScoreRecord(String name, Difficulty difficulty, long time) {
        this.difficulty = difficulty;
        this.time = time;
        this.name = name;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
