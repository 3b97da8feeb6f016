// Stand-in for the ad SDK's AdSize (no ad service here): the smart banner's height for a screen.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The smart banner: full width, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The height in pixels on the given context's screen. */
    public int getHeightInPixels(Context context) {
        // Fixed at 50dp here, whereas the SDK varies the smart banner's height with the screen
        // height.
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
