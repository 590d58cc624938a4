package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial (not served): it loads through AdRequest's no-fill network;
 * show() displays nothing and closes at once.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = AdRequest.fill;
        AdRequest.load(adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdMob", "interstitial shown: " + adUnitId);
        loaded = false;
        // Closes at once, even when nothing is loaded; AdMob closes the ad only when the user
        // dismisses it.
        adListener.onAdClosed();
    }
}
