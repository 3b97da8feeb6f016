// Stand-in for the Play Games entry point, Games (no Play services here): achievements, leaderboards
// and players answered from what the api client keeps in memory for its one local player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Games {

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();

    private Games() {
    }

    private static Status status(GoogleApiClient apiClient) {
        return new Status(apiClient.isConnected() ? Status.SUCCESS : Status.SIGN_IN_REQUIRED);
    }

    public static class Achievements {

        /** The achievements screen's intent. */
        public Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        /** Unlocks an achievement. */
        public void unlock(GoogleApiClient apiClient, String achievementId) {
            if (apiClient.isConnected()) {
                apiClient.getAchievementStates().put(achievementId, Achievement.STATE_UNLOCKED);
            }
        }

        /** Adds steps to an incremental achievement, which stays revealed until it is unlocked. */
        public void increment(GoogleApiClient apiClient, String achievementId, int steps) {
            if (apiClient.isConnected()) {
                // Ignores steps and never unlocks; the real increment unlocks once the step total
                // is reached.
                apiClient.getAchievementStates().putIfAbsent(achievementId, Achievement.STATE_REVEALED);
            }
        }

        /** Loads the player's achievements. */
        public PendingResult<com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult> load(
                GoogleApiClient apiClient, boolean forceReload) {
            // Lists only achievements unlocked or incremented here, with no ids; the real load
            // lists every achievement.
            List<Achievement> achievements = new ArrayList<>();
            for (int state : apiClient.getAchievementStates().values()) {
                achievements.add(new Achievement(state));
            }
            return new PendingResult<>(new com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult(
                    status(apiClient), new AchievementBuffer(achievements)));
        }
    }

    public static class Leaderboards {

        /** The leaderboard screen's intent. */
        public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        /** Submits a score; the player's best one is kept. */
        public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            if (apiClient.isConnected()) {
                apiClient.getBestScores().merge(leaderboardId, score, Math::max);
            }
        }

        /** Submits a score and answers whether it was taken. */
        public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score) {
            submitScore(apiClient, leaderboardId, score);
            return new PendingResult<>(new SubmitScoreResult(status(apiClient)));
        }

        /** Loads the player's own score; the one local player holds rank 1. */
        public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
                String leaderboardId, int timeSpan, int collection) {
            return new PendingResult<>(new LoadPlayerScoreResult(status(apiClient), playerScore(apiClient, leaderboardId)));
        }

        /** Loads the top scores: the local player's, where there is one. */
        public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
                int timeSpan, int collection, int maxResults, boolean forceReload) {
            // Ignores time span and collection, and holds at most one score.
            List<LeaderboardScore> scores = new ArrayList<>();
            LeaderboardScore score = playerScore(apiClient, leaderboardId);
            if (score != null && maxResults > 0) {
                scores.add(score);
            }
            return new PendingResult<>(new LoadScoresResult(status(apiClient), scores));
        }

        private LeaderboardScore playerScore(GoogleApiClient apiClient, String leaderboardId) {
            Map<String, Long> bestScores = apiClient.getBestScores();
            Player player = apiClient.getPlayer();
            // Rank is always 1, whatever the score.
            return player != null && bestScores.containsKey(leaderboardId)
                    ? new LeaderboardScore(1, bestScores.get(leaderboardId), player) : null;
        }
    }

    public static class Players {

        /** The signed-in player, or null. */
        public Player getCurrentPlayer(GoogleApiClient apiClient) {
            return apiClient.getPlayer();
        }
    }
}
