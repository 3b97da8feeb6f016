/*
 * Callback contract through which connection and sign-in outcomes are reported.
 */
package com.meldalix.leaderboard;

public interface LeaderboardCallback {

    void onConnected();

    void onSignInResult(boolean success);

    void onDisconnected();

}
