/*
 * Hands out one rating listener per application, built lazily on first request from a new tracker
 * and the device's Android id.
 */
package com.meldalix.blocksservicesweb.analytics;

import android.app.Application;
import android.provider.Settings;

import com.google.android.gms.analytics.Tracker;
import com.meldalix.rating.RatingListener;

/**
 * The application: it owns the analytics tracker that every screen reports to.
 */
public class AnalyticsApplication extends Application {

    private RatingListener ratingListener;

    /**
     * Synchronized so that two first calls at once build only one listener; every later call
     * returns that same instance.
     */
    public synchronized RatingListener getRatingListener() {
        if (ratingListener == null) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ratingListener = new GoogleAnalyticsTracker(new Tracker(), deviceId);
        }
        return ratingListener;
    }
}
