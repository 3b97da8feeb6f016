package com.meldalix.blocksgamelibrary.leaderboard;

import android.content.Intent;
import android.net.Uri;

import com.meldalix.blocksgamelibrary.config.AppConfig;

/**
 * Intents that open a game's store page, or the developer's page, in the store app or on the web.
 */
public class StoreIntents {

    public static Intent marketIntent(String packageName) {
        return view("market://details?id=" + packageName);
    }

    public static Intent webIntent(String packageName) {
        return view("https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Without a package name these point at the developer: a store search by publisher, or the
     * developer web page.
     */
    public static Intent marketIntent() {
        return view("market://search?q=pub:" + AppConfig.developerName);
    }

    public static Intent webIntent() {
        return view("https://play.google.com/store/apps/developer?id=" + AppConfig.developerName);
    }

    /**
     * The argument goes into the URI as given, without encoding.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
