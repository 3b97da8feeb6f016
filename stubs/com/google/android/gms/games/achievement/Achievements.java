// Stand-in for the Play Games Achievements results (no Play services here).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Status;

/**
 * Pairs status with buffer; release() frees nothing here, unlike Play services, which releases the
 * buffer.
 */
public final class Achievements {

    private Achievements() {
    }

    public static class LoadAchievementsResult {
        private final Status status;
        private final AchievementBuffer achievements;

        public LoadAchievementsResult(Status status, AchievementBuffer achievements) {
            this.status = status;
            this.achievements = achievements;
        }

        public Status getStatus() {
            return status;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        /** Releases the result. */
        public void release() {
        }
    }
}
