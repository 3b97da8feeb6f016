/*
 * Counts with only the colour-changer number set; the other three stay zero.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class ColorChangerCounts extends BasicCounts implements CountsProvider {
    public ColorChangerCounts(int count) {
        setColorChanger(count);
    }
}
