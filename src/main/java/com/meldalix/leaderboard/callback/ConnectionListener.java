/*
 * Two-outcome callback reporting whether an operation such as score submission succeeded or
 * failed.
 */
package com.meldalix.leaderboard.callback;

public interface ConnectionListener {
    void onSuccess();
    void onFailure();
}
