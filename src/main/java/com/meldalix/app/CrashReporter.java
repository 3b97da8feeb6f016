/*
 * Sends caught, non-fatal exceptions to Crashlytics.
 */
package com.meldalix.app;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {

    public static void reportException(Exception e) {
        Crashlytics.logException(e);
    }
}
