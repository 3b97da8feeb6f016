// Stand-in for the Play Games LeaderboardScore (no Play services here).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {

    private final long rank;
    private final long rawScore;
    private final Player holder;

    public LeaderboardScore(long rank, long rawScore, Player holder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.holder = holder;
    }

    /** The rank. */
    public long getRank() {
        return rank;
    }

    /** The raw score. */
    public long getRawScore() {
        return rawScore;
    }

    /** The player who holds the score. */
    public Player getScoreHolder() {
        return holder;
    }
}
