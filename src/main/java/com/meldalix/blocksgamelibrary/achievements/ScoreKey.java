/*
 * A map key that identifies a score by game name plus an optional Difficulty variant, where names
 * match without regard to case.
 */
package com.meldalix.blocksgamelibrary.achievements;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

import java.util.Locale;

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
        // Equal when the classes match, the names are equal ignoring case, and the variants are
        // both null or equal; the name of this key must not be null.
        return o == this || (o != null && o.getClass() == getClass() && name.equalsIgnoreCase(((ScoreKey)o).name) && (variant == null ? ((ScoreKey)o).variant == null : variant.equals(((ScoreKey)o).variant)));
    }

    @Override
    public int hashCode() {
        // Hashes the lower-case name, so keys that equals matches ignoring case hash alike.
        return 31 * ((variant == null ? 1 : variant.hashCode()) + name.toLowerCase(Locale.ROOT).hashCode());
    }

    @Override
    public String toString() {
        // A key without a variant prints only its name; otherwise it prints the name, a colon and
        // the variant's string form.
        String result = name;
        if (variant != null) {
            result += ":" + variant;
        }
        return result;
    }

}
