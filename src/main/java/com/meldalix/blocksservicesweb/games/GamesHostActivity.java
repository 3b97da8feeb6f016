package com.meldalix.blocksservicesweb.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.meldalix.app.Logger;
import com.meldalix.leaderboard.LeaderboardCallback;

/**
 * Holds the activity's games API client: connects it when the activity starts, signs the player
 * in when asked and out again, and tells its listener how each attempt ended.
 */
public class GamesHostActivity {

    /** What the games screens answer when the player signed out there. */
    static final int RESULT_RECONNECT_REQUIRED = 10001;

    final Activity activity;
    final Context context;
    private final GoogleApiClient apiClient;
    private LeaderboardCallback listener;
    private boolean trackingEnabled;
    private boolean signingIn;

    /**
     * The mode names the clients the activity wants; the games client is the only one here.
     */
    public GamesHostActivity(Activity activity, int mode) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Built on the application context, so the client is not given the activity.
        this.apiClient = new GoogleApiClient(context);
        apiClient.setConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                // Cleared on either outcome, so isSigningIn is true only while an attempt awaits
                // its callback.
                signingIn = false;
                log("signed in");
                // setup must have been called before the client connects, or listener is null
                // here.
                listener.onConnected();
            }

            @Override
            public void onConnectionFailed() {
                signingIn = false;
                log("not signed in");
                listener.onSignInResult(false);
            }
        });
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    /**
     * Only the listener is kept; the activity argument is not read.
     */
    public void setup(LeaderboardCallback listener, Activity activity) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * The activity argument is not read.
     */
    public void start(Activity activity) {
        connect();
    }

    public void stop() {
        apiClient.disconnect();
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public boolean isSigningIn() {
        return signingIn;
    }

    public void connect() {
        // When already connected no attempt starts and signingIn keeps its value.
        if (!apiClient.isConnected()) {
            signingIn = true;
            apiClient.connect();
        }
    }

    public void beginUserInitiatedSignIn() {
        // An already connected client reports success at once, without a new sign-in.
        if (apiClient.isConnected()) {
            listener.onConnected();
        } else {
            signingIn = true;
            apiClient.signIn();
        }
    }

    public void signOut() {
        // signingIn is not changed here, and the listener is not told of the sign-out.
        apiClient.signOut();
        log("signed out");
    }

    /**
     * A games screen that was left after signing out there ends this sign-in too.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; requestCode and data are ignored.
        if (resultCode == RESULT_RECONNECT_REQUIRED) {
            apiClient.signOut();
            listener.onDisconnected();
        }
    }

    private void log(String message) {
        // Messages appear only after setTrackingEnabled(true); tracking starts out off.
        if (trackingEnabled) {
            Logger.debug("GamesHostActivity: " + message);
        }
    }
}
