package com.meldalix.blocksgamelibrary.achievements.data;

/**
 * The signed-in player's name and id, written with a score that has gone to the leaderboard.
 */
public class ScoreUpdate {

    private final String name;
    private final String note;

    /**
     * Both values are kept as given; null is not rejected.
     */
    public ScoreUpdate(String name, String note) {
        this.name = name;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }
}
