/*
 * Holds app-wide settings as static fields. The private flags have no setters, so their getters
 * return the values set here, and isLegacyMode always returns false. AchievementTracker reads
 * isRateEnabled to decide whether to sync scores at all.
 */
package com.meldalix.blocksgamelibrary.config;

final public class AppConfig {
    //Game Description Options
    public static String facebookUrl = "https://www.facebook.com/examplestudio";
    public static String developerName = "examplestudio";
    public static String packageName = "com.examplestudio.blocksallinone";
    public static boolean debugMode = false;
    private static boolean adsEnabled = true;
    private static boolean rateEnabled = true;
    private static boolean shareEnabled = true;
    private static boolean soundEnabled = true;

    public static boolean isShareEnabled() {
        return shareEnabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isRateEnabled() {
        return rateEnabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static boolean isLegacyMode() {
        return false;
    }
}
