package com.meldalix.blocksgamelibrary.achievements;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

/**
 * Map key for scores: the game name compared ignoring case plus an optional difficulty.
 */
public class ScoreKey {

    String name;
    Difficulty variant;

    public ScoreKey(String name) {
        this(name, null);
    }

    public ScoreKey(String name, Difficulty variant) {
        this.name = name;
        this.variant = variant;
    }

    @Override
    public boolean equals(Object o) {
        // Names are compared ignoring case, so "Tetris" and "tetris" match; a null name throws.
        return o == this || (o != null && o.getClass() == getClass() && name.equalsIgnoreCase(((ScoreKey)o).name) && (variant == null ? ((ScoreKey)o).variant == null : variant.equals(((ScoreKey)o).variant)));
    }

    @Override
    public int hashCode() {
        // Uses the case-sensitive hash of the name, so keys differing only in case may hash apart
        // and miss each other in a HashMap.
        return 31 * ((variant == null ? 1 : variant.hashCode()) + name.hashCode());
    }

    @Override
    public String toString() {
        String result = name;
        if (variant != null) {
            result += ":" + variant;
        }
        return result;
    }

}
