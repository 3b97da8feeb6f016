/*
 * Counts with only the bomb number set; the other three stay zero.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class BombCounts extends BasicCounts implements CountsProvider {
    public BombCounts(int count) {
        setBombs(count);
    }
}
