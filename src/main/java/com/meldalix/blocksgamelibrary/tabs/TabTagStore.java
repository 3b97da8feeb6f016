/*
 * Keeps the selected tab tag in a private preferences file. loadSavedTag returns null when nothing
 * has been saved, and callers then use the default game key. saveTag uses apply, so the value is
 * visible at once and written to disk in the background.
 */
package com.meldalix.blocksgamelibrary.tabs;

import android.content.Context;
import android.content.SharedPreferences;

public class TabTagStore {
    private static final String PREFERENCES_FILE_KEY = "tabtag_preferences";
    private static final String TAB_TAG = "tabTag";

    public static String loadSavedTag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);
        return settings.getString(TAB_TAG, null);
    }

    public static void saveTag(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TAB_TAG, tag);
        editor.apply();
    }
}
