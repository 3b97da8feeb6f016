/*
 * Two-step callback: onRankLoading marks the start of a rank request, and onRankLoaded delivers
 * the resulting ScoreEntry.
 */
package com.meldalix.leaderboard.callback;

import com.meldalix.leaderboard.model.ScoreEntry;

public interface RankListener {

    void onRankLoading();

    void onRankLoaded(ScoreEntry score);

}
