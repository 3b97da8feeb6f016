/*
 * Holds one score-table row: a name, a score, a creation timestamp and an optional note. The
 * constructors strip ':' from the name, which is the character toString places between fields.
 * Equality and hashCode use only name and score, so entries that differ only in timestamp or note
 * count as equal. ScoreTable's indexOf and contains match entries that way.
 */
package com.meldalix.blocksgamelibrary.score.table;

import java.util.Calendar;
import java.util.Locale;

public class ScoreEntry {

    // Fields
    // ---------------------------------------------------------------------------------------------

    private String name;
    private long score;
    private long timestamp;
    private String note;

    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    public ScoreEntry(String name, long score) {
        // A null name throws NullPointerException here. Example: "Ann:B" becomes "AnnB".
        this.name = name.replaceAll(":", "");
        this.score = score;
        // Current time in epoch milliseconds; the locale does not change this value.
        this.timestamp = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
    }

    ScoreEntry(String name, long score, String note) {
        this.name = name.replaceAll(":", "");
        this.score = score;
        this.timestamp = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        this.note = note;
    }

    public ScoreEntry(String name, long score, long timeStamp, String note) {
        this.name = name.replaceAll(":", "");
        this.score = score;
        this.timestamp = timeStamp;
        this.note = note;
    }

    // API
    // ---------------------------------------------------------------------------------------------

    public long getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object another) {
        boolean ret = another == this;

        // Requires the exact same class, so a subclass instance never equals a plain ScoreEntry.
        if (!ret && another != null && another.getClass() == getClass()) {
            ScoreEntry other = (ScoreEntry) another;
            ret = name.equals(other.name) && score == other.score;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int hash = name.hashCode() + Long.valueOf(score).hashCode();
        return 31 * hash;
    }

    @Override
    public String toString() {
        // Example: name "Ann", score 120, timestamp t and no note give "Ann: 120:t:null".
        return name + ":" + " " + score + ":" + timestamp + ":" + note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }
}
