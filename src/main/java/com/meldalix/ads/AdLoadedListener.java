/*
 * Callback that BannerAd calls once its banner ad has loaded.
 */
package com.meldalix.ads;

public interface AdLoadedListener {
    void onLoaded();
}
