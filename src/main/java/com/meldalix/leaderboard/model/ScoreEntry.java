/*
 * Value object joining a Player with a rank and a score, both longs, read back through getters.
 */
package com.meldalix.leaderboard.model;

public class ScoreEntry {

    private Player player;
    private long rank;
    private long score;

    public ScoreEntry(Player player, long rank, long score){
        this.player = player;
        this.rank = rank;
        this.score = score;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public Player getPlayer(){
        return player;
    }

    @Override
    public String toString() {
        // Produces a line such as "Player_One :> score: 120 rank: 3", and throws
        // NullPointerException when the entry was built with a null player.
        return player.getName() + " :> score: " + score + " rank: " + rank;
    }
}
