// Stand-in for the Play Games LeaderboardScore (no Play services here).
package com.google.android.gms.games.d;

import com.google.android.gms.games.h_2;

public class e {

    private final long rank;
    private final long rawScore;
    private final h_2 holder;

    public e(long rank, long rawScore, h_2 holder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.holder = holder;
    }

    /** The rank. */
    public long b() {
        return rank;
    }

    /** The raw score. */
    public long e() {
        return rawScore;
    }

    /** The player who holds the score. */
    public h_2 j() {
        return holder;
    }
}
