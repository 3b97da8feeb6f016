package com.meldalix.ads;

/**
 * Lifecycle callback listener for interstitial ads.
 */
public interface InterstitialListener {
    /**
     * Called when the interstitial has been shown
     */
    void onOpened();

    /**
     * Called when the interstitial has been closed
     */
    void onClosed();
}
