// Stand-in for the analytics Tracker (no analytics service here): hits are logged.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class i {

    private String screenName;

    /** Sets the current screen's name. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.d("Tracker", "screen " + screenName + ": " + hit);
    }
}
