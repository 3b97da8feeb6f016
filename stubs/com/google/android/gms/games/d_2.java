// Stand-in for the Play Games entry point, Games (no Play services here): achievements, leaderboards
// and players answered from what the api client keeps in memory for its one local player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.d.e;
import com.google.android.gms.games.d.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class d_2 {

    public static final Achievements g = new Achievements();
    public static final Leaderboards j = new Leaderboards();
    public static final Players o = new Players();

    private d_2() {
    }

    private static Status status(c apiClient) {
        return new Status(apiClient.isConnected() ? Status.SUCCESS : Status.SIGN_IN_REQUIRED);
    }

    public static class Achievements {

        /** The achievements screen's intent. */
        public Intent a(c apiClient) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        /** Unlocks an achievement. */
        public void a(c apiClient, String achievementId) {
            if (apiClient.isConnected()) {
                apiClient.getAchievementStates().put(achievementId, com.google.android.gms.games.a.a.STATE_UNLOCKED);
            }
        }

        /** Adds steps to an incremental achievement, which stays revealed until it is unlocked. */
        public void a(c apiClient, String achievementId, int steps) {
            if (apiClient.isConnected()) {
                apiClient.getAchievementStates().putIfAbsent(achievementId, com.google.android.gms.games.a.a.STATE_REVEALED);
            }
        }

        /** Loads the player's achievements. */
        public PendingResult<com.google.android.gms.games.a.f.a> a(c apiClient, boolean forceReload) {
            List<com.google.android.gms.games.a.a> achievements = new ArrayList<>();
            for (int state : apiClient.getAchievementStates().values()) {
                achievements.add(new com.google.android.gms.games.a.a(state));
            }
            return new PendingResult<>(new com.google.android.gms.games.a.f.a(status(apiClient),
                    new com.google.android.gms.games.a.b(achievements)));
        }
    }

    public static class Leaderboards {

        /** The leaderboard screen's intent. */
        public Intent a(c apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        /** Submits a score; the player's best one is kept. */
        public void a(c apiClient, String leaderboardId, long score) {
            if (apiClient.isConnected()) {
                apiClient.getBestScores().merge(leaderboardId, score, Math::max);
            }
        }

        /** Submits a score and answers whether it was taken. */
        public PendingResult<m.d> b(c apiClient, String leaderboardId, long score) {
            a(apiClient, leaderboardId, score);
            return new PendingResult<>(new m.d(status(apiClient)));
        }

        /** Loads the player's own score; the one local player holds rank 1. */
        public PendingResult<m.b> b(c apiClient, String leaderboardId, int timeSpan, int collection) {
            return new PendingResult<>(new m.b(status(apiClient), playerScore(apiClient, leaderboardId)));
        }

        /** Loads the top scores: the local player's, where there is one. */
        public PendingResult<m.c> a(c apiClient, String leaderboardId, int timeSpan, int collection,
                                    int maxResults, boolean forceReload) {
            List<e> scores = new ArrayList<>();
            e score = playerScore(apiClient, leaderboardId);
            if (score != null && maxResults > 0) {
                scores.add(score);
            }
            return new PendingResult<>(new m.c(status(apiClient), scores));
        }

        private e playerScore(c apiClient, String leaderboardId) {
            Map<String, Long> bestScores = apiClient.getBestScores();
            h_2 player = apiClient.getPlayer();
            return player != null && bestScores.containsKey(leaderboardId)
                    ? new e(1, bestScores.get(leaderboardId), player) : null;
        }
    }

    public static class Players {

        /** The signed-in player, or null. */
        public h_2 a(c apiClient) {
            return apiClient.getPlayer();
        }
    }
}
