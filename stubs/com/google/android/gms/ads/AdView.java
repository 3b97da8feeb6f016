// Stand-in for the ad SDK's AdView (no ad service here): an empty frame whose loads always fail,
// so no ad shows, it takes no room and the screen goes on.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped here, while the SDK's view keeps it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad service: banner " + adUnitId + " not loaded");
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** Pauses the view: nothing is running. */
    public void pause() {
    }

    /** Resumes the view: nothing is running. */
    public void resume() {
    }

    /** Destroys the view: nothing is held. */
    public void destroy() {
    }
}
