/*
 * Callback carrying a start and end pair, through which loadAchievementCounts reports.
 */
package com.meldalix.leaderboard.callback;

public interface PositionListener {
    void onRangeChanged(int start, int end);
}
