/*
 * Loads an interstitial only when 15 minutes or more have passed since an ad last opened; that
 * timestamp is static, so all instances share it. A load is tried on construction, whenever
 * isLoaded finds no ad loaded or loading, and after each ad closes. Errors go to CrashReporter,
 * not to the caller.
 */
package com.meldalix.ads;

import android.content.Context;

import com.meldalix.app.AdsConfig;
import com.meldalix.app.CrashReporter;
import com.google.android.gms.ads.AdListener;

import java.util.concurrent.TimeUnit;

public class InterstitialAd {

    /**
     * Zero means no ad has opened yet, so the first request is always due.
     */
    static long lastShownTime = 0;
    com.google.android.gms.ads.InterstitialAd ad;
    AdUnitConfig adConfig;

    public InterstitialAd(Context context, String adUnitId) {
        this.ad = new com.google.android.gms.ads.InterstitialAd(context);
        this.adConfig = new AdUnitConfig(adUnitId);
        this.ad.setAdUnitId(adUnitId);
        requestAdIfDue();
    }

    public boolean isLoaded() {
        boolean result = false;
        try {
            if (AdsConfig.isAdsEnabled() && ad != null) {

                // Polling isLoaded retries a failed or used-up ad, and skips the request while one
                // is still loading.
                if (!ad.isLoaded() && ! ad.isLoading()) {
                    requestAdIfDue();
                }
                result = ad.isLoaded();
            }
        }catch(Exception e) {
            CrashReporter.reportException(e);
        }

        return result;
    }

    public void show(final InterstitialListener listener) {
        try {
            if (ad != null) {
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        listener.onClosed();
                        requestAdIfDue();
                    }

                    @Override
                    public void onAdOpened() {
                        listener.onOpened();
                        // Stamped on open, so the 15-minute window counts from when the ad
                        // appeared.
                        lastShownTime = System.currentTimeMillis();
                    }
                });

                ad.show();
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    private void requestAdIfDue() {
        try {
            if (AdsConfig.isAdsEnabled() && adConfig != null) {
                long now = System.currentTimeMillis();
                // Example: an ad opened 1 minute ago gives 1 < 15, so the request made on close is
                // skipped. An isLoaded call 15 or more minutes after opening loads again.
                if (TimeUnit.MILLISECONDS.toMinutes(now - lastShownTime) >= 15L ) {
                    ad.loadAd(adConfig.buildRequest());
                }
            }
        } catch(Exception e) {
            CrashReporter.reportException(e);
        }
    }
}
