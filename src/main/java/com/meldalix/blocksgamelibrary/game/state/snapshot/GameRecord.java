/*
 * Holds one score record as a board element: a score, an optional difficulty, and a name and
 * timestamp set after construction; toString joins the four fields with colons.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot;

import com.meldalix.blocksgamelibrary.game.board.BoardElement;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

// Contains record details (score, difficulty, name, timestamp)
public class GameRecord extends BoardElement {
    private String timestamp;
    private long score = 0;
    private Difficulty difficulty;
    private String name;

    public GameRecord(long score) {
        this.score = score;
    }

    public GameRecord(long gameScore, Difficulty difficulty) {
        this.score = gameScore;
        this.difficulty = difficulty;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public long getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // A missing difficulty, name or timestamp prints as "null", so new GameRecord(120) gives
        // "120:null:null:null".
        String diff = difficulty != null ? difficulty.name() : null;
        return String.valueOf(score) + ":" + diff + ":" + this.name + ":" + timestamp;
    }

}
