/*
 * Counts with only the stone number set; the other three stay zero.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class StoneCounts extends BasicCounts implements CountsProvider {
    public StoneCounts(int count) {
        setStones(count);
    }
}
