/*
 * Stores one auto-login flag in the app's private shared preferences, always through the
 * application context.
 */
package com.meldalix.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoLoginPrefs {
    private Context context;

    public AutoLoginPrefs(Context context) {
        this.context = context;
    }

    public void setAutoLogin(boolean value) {
        // apply writes to disk in the background, but a read right after still sees the new value.
        context.getApplicationContext()
                .getSharedPreferences("autologin_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("autologin", value)
                .apply();
    }

    public boolean isAutoLogin() {
        SharedPreferences sharedPref = context.getApplicationContext()
                .getSharedPreferences("autologin_preferences", Context.MODE_PRIVATE);

        // Returns false until a value has been saved.
        return sharedPref.getBoolean("autologin", false);
    }
}
