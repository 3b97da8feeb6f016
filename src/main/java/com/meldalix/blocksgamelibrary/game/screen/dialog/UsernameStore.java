/*
 * Keeps the last accepted username in a private SharedPreferences file under one key, so
 * NewRecordDialog can pre-fill it the next time.
 */
package com.meldalix.blocksgamelibrary.game.screen.dialog;

import android.content.Context;
import android.content.SharedPreferences;

class UsernameStore {

    static void saveUsername(Context context, String username) {
        SharedPreferences prefs = context.getSharedPreferences("last_username", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", username);
        // apply writes to disk asynchronously; the new value is still returned by loadUsername
        // right away.
        editor.apply();
    }

    static String loadUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("last_username", Context.MODE_PRIVATE);
        // Falls back to an empty default when no name was ever saved, which NewRecordDialog treats
        // as no name.
        return prefs.getString("username", "");
    }

}
