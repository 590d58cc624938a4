package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's interstitial (not served): it loads through
 * AdSettings' no-fill network; show() displays nothing and is dismissed at once.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = AdSettings.fill;
        AdSettings.load(this, adListener);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        // Both callbacks run before show() returns, whereas the real ad is dismissed only when the
        // user closes it.
        adListener.onInterstitialDismissed(this);
    }
}
