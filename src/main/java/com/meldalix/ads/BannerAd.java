/*
 * Wraps a Google Mobile Ads smart banner and places it in a given LinearLayout. The constructor
 * creates the AdView and attaches it. loadAd builds a request from AdUnitConfig and, once an ad
 * loads, publishes the banner height to AdHeight and notifies the caller. pause, resume and
 * destroy pass the activity lifecycle on to the AdView, and each method reports exceptions to
 * CrashReporter instead of throwing.
 */
package com.meldalix.ads;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldalix.app.AdsConfig;
import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd {

    AdUnitConfig adConfig;
    AdView adView;
    int height;

    public BannerAd(final String adUnitId, LayoutInflater layoutInflater, LinearLayout bannerAdLayout) {
        adConfig = new AdUnitConfig(adUnitId);
        // Height is measured from the layout's context before any ad loads, so it can be published
        // later without measuring again.
        height = AdSize.SMART_BANNER.getHeightInPixels(bannerAdLayout.getContext());
        Logger.debug("BlocksAdView:smartbanner height =" + height);

        adView = new AdView(bannerAdLayout.getContext());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adConfig.getAdUnitId());

        // requestLayout makes the parent measure again so the new view gets space.
        bannerAdLayout.addView(adView);
        bannerAdLayout.requestLayout();
    }

    public void pause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        }catch(Exception e) {
            CrashReporter.reportException(e);
        }
    }

    public void loadAd(final AdLoadedListener listener) {
        // With ads disabled, no request is made and the listener is never called.
        if (AdsConfig.isAdsEnabled()) {
            try {
                if (adView != null) {
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Published only on a successful load, so AdHeight keeps its previous
                            // value until then.
                            AdHeight.bannerHeight = height;
                            listener.onLoaded();
                        }
                    });

                    AdRequest adRequest = this.adConfig.buildRequest();
                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {
                CrashReporter.reportException(e);
            }
        }
    }

    public void resume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    public void destroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }
}
