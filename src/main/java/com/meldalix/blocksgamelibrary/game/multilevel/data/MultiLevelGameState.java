/*
 * Holds a level number and a score, and converts them to and from the text "level:score". toString
 * writes that text and parse reads it back. parse logs and reports any failure and returns null
 * instead of throwing.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.data;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;

/**
 * Saved progress of a multi-level game, serialised as "level:score".
 */
public class MultiLevelGameState {

	private int level;
	private long score;

    public MultiLevelGameState(int level, long score) {
		this.score = score;
        this.level        = level;

	}

	@Override
	public String toString() {
        return level +":" + score;
	}

    /**
     * Splits on ':' and reads the first two parts, ignoring any further ones: "3:1200" gives level
     * 3 with score 1200. A null input, a missing part or a non-numeric part is caught, so the
     * result is null.
     */
    public static MultiLevelGameState parse(String data) {

        MultiLevelGameState gameState;

        try{
            String[] parts            = data.split(":");
            int level                 = Integer.parseInt(parts[0]);
            long score                = Long.parseLong(parts[1]);
            gameState                 = new MultiLevelGameState(level,score);
        }catch(Exception ex){

            CrashReporter.reportException(ex);
            Logger.error("Error parsing MultiLevelGameState: (" + data +")");

            // fallback
            gameState = null;
        }

        return  gameState;
    }

    public int getLevel() {
        return level;
    }

    public long getScore() {
        return score;
    }

}
