package com.google.android.gms.ads;

/**
 * Stand-in for AdMob (not served): the listener of an ad's load and close.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
