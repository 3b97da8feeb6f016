// Stand-in for the Play Games Achievements results (no Play services here).
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;

public final class f {

    private f() {
    }

    /** LoadAchievementsResult. */
    public static class a {
        private final Status status;
        private final b achievements;

        public a(Status status, b achievements) {
            this.status = status;
            this.achievements = achievements;
        }

        public Status b() {
            return status;
        }

        public b c() {
            return achievements;
        }

        /** Releases the result. */
        public void a() {
        }
    }
}
