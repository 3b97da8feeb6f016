/*
 * Exposes the banner pixel height that BannerAd records after a load.
 */
package com.meldalix.ads;

import android.content.Context;

public class AdHeight {

    static int bannerHeight;

    public static int getBannerHeight(Context context) {
        return bannerHeight;
    }
}
