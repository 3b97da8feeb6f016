// Stand-in for the Crashlytics crash reporter (no crash service here): caught exceptions are logged.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "caught exception", throwable);
    }
}
