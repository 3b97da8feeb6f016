// Stand-in for the analytics Tracker (no analytics service here): hits are logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    /** Sets the current screen's name. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        Log.d("Tracker", "screen " + screenName + ": " + hit);
    }
}
