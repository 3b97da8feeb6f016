// Stand-in for the ad SDK's InterstitialAd (no ad service here): loads always fail, so none is
// ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "no ad service: interstitial " + adUnitId + " not loaded");
        // The failure arrives before loadAd returns, while the SDK reports it later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether an ad is loading: never. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the loaded ad; with none loaded nothing shows. */
    public void show() {
        Log.i("InterstitialAd", "no ad loaded: nothing shown");
    }
}
