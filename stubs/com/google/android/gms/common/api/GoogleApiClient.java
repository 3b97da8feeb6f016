// Stand-in for Play services' GoogleApiClient with the games API (no Play services here): one local
// player, signed in when asked, whose submitted scores and unlocked achievements are kept in memory.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.games.Player;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        /** No player is signed in: a sign-in is needed first. */
        void onConnectionFailed();
    }

    private static final Player LOCAL_PLAYER = new Player("local_player", "Player", null);

    private ConnectionCallbacks callbacks;
    private Player signedInPlayer;
    private boolean connected;
    private final Map<String, Long> bestScores = new LinkedHashMap<>();
    private final Map<String, Integer> achievementStates = new LinkedHashMap<>();

    /**
     * Ignores the context.
     */
    public GoogleApiClient(Context context) {
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Connects the player signed in before; with none, the connection fails and asks for a sign-in. */
    public void connect() {
        // Answers at once, in this call; the real client connects asynchronously.
        connected = signedInPlayer != null;
        if (callbacks != null) {
            if (connected) {
                callbacks.onConnected();
            } else {
                callbacks.onConnectionFailed();
            }
        }
    }

    /** The sign-in screen's answer: the local player signs in, then connects. */
    public void signIn() {
        signedInPlayer = LOCAL_PLAYER;
        connect();
    }

    public void signOut() {
        signedInPlayer = null;
        disconnect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Player getPlayer() {
        return connected ? signedInPlayer : null;
    }

    public Map<String, Long> getBestScores() {
        return bestScores;
    }

    public Map<String, Integer> getAchievementStates() {
        return achievementStates;
    }
}
