/*
 * Callback pairing a start notification with delivery of the loaded list of ScoreEntry rows.
 */
package com.meldalix.leaderboard.callback;

import com.meldalix.leaderboard.model.ScoreEntry;

import java.util.List;

public interface ScoresLoadedListener {
    void onLoadStarted();
    void onScoresLoaded(List<ScoreEntry> scores);
}
