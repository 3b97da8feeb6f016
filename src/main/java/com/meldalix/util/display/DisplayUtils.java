/*
 * Reads the screen size class and the density factor from an activity's current resources.
 */
package com.meldalix.util.display;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The screen's size class and density.
 */
public class DisplayUtils {

    public enum ScreenSize {SMALL, NORMAL, LARGE, XLARGE}

    public static ScreenSize getScreenSize(Activity activity) {
        // The mask keeps only the size bits of screenLayout; an undefined size or any value not
        // listed falls to NORMAL.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (size) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ScreenSize.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ScreenSize.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return ScreenSize.XLARGE;
            default:
                return ScreenSize.NORMAL;
        }
    }

    /**
     * Density scales dp to pixels: at 2.0, 48 dp spans 96 px.
     */
    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
