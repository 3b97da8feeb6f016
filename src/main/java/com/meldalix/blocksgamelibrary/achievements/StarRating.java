/*
 * Maps a positive score to a sorted set of star values supplied by subclasses, where lower scores
 * pass more thresholds.
 */
package com.meldalix.blocksgamelibrary.achievements;

import java.util.Set;
import java.util.TreeSet;

public abstract class StarRating {

    public Set<Integer> getAwardedStars(long score) {
        Set<Integer> stars = new TreeSet<>();
        // Thresholds add up: score 50 gets the 1000 and 100 stars, score 5 gets all three, and 0,
        // negative scores and anything over 1000 get an empty set.
        if (score > 0) {
            if (score <= 1000) {
                stars.add(getStarAt1000());
            }
            if (score <= 100) {
                stars.add(getStarAt100());
            }
            if (score <= 10) {
                stars.add(getStarAt10());
            }
        }
        return stars;
    }

    protected abstract int getStarAt10();

    protected abstract int getStarAt100();

    protected abstract int getStarAt1000();
}
