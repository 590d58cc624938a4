package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not served): there is no ad network here, so every load
 * reports no fill, unless a test's own code sets fill.
 */
public class AdSettings {

    /**
     * Set only by tests: loads then succeed with an ad that shows nothing.
     */
    public static boolean fill;

    static void load(Ad ad, AdListener listener) {
        if (fill) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
