/*
 * Abstract callback with one hook that receives a new score.
 */
package com.meldalix.blocksgamelibrary.achievements;

public abstract class ScoreCallback {
    protected abstract void onScoreChanged(long score);
}
