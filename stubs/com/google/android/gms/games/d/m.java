// Stand-in for the Play Games Leaderboards results (no Play services here).
package com.google.android.gms.games.d;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class m {

    private m() {
    }

    /** SubmitScoreResult. */
    public static class d {
        private final Status status;

        public d(Status status) {
            this.status = status;
        }

        public Status b() {
            return status;
        }
    }

    /** LoadPlayerScoreResult: the player's score, or null when the player has none. */
    public static class b {
        private final Status status;
        private final e score;

        public b(Status status, e score) {
            this.status = status;
            this.score = score;
        }

        public Status b() {
            return status;
        }

        public e c() {
            return score;
        }
    }

    /** LoadScoresResult. */
    public static class c {
        private final Status status;
        private final List<e> scores;

        public c(Status status, List<e> scores) {
            this.status = status;
            this.scores = scores;
        }

        public Status b() {
            return status;
        }

        /** The scores, best first. */
        public List<e> c() {
            return scores;
        }

        /** Releases the scores. */
        public void a() {
        }
    }
}
