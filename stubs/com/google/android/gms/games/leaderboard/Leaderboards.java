// Stand-in for the Play Games Leaderboards results (no Play services here).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class Leaderboards {

    private Leaderboards() {
    }

    public static class SubmitScoreResult {
        private final Status status;

        public SubmitScoreResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    /** The player's score, or null when the player has none. */
    public static class LoadPlayerScoreResult {
        private final Status status;
        private final LeaderboardScore score;

        public LoadPlayerScoreResult(Status status, LeaderboardScore score) {
            this.status = status;
            this.score = score;
        }

        public Status getStatus() {
            return status;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static class LoadScoresResult {
        private final Status status;
        private final List<LeaderboardScore> scores;

        public LoadScoresResult(Status status, List<LeaderboardScore> scores) {
            this.status = status;
            this.scores = scores;
        }

        public Status getStatus() {
            return status;
        }

        /** The scores, best first. */
        public List<LeaderboardScore> getScores() {
            // A plain List here, unlike Play Games, whose getScores returns a
            // LeaderboardScoreBuffer that must be released after use.
            return scores;
        }

        /** Releases the scores. */
        public void release() {
        }
    }
}
