package com.google.android.gms.ads;

/**
 * Stand-in for AdMob (not served): there is no ad network here, so every load reports no fill,
 * unless a test's own code sets fill.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Set only by tests: loads then succeed with an ad that shows nothing.
     */
    public static boolean fill;

    public static class Builder {
        public AdRequest build() {
            // The request carries nothing, unlike AdMob's, which can hold keywords and test
            // devices.
            return new AdRequest();
        }
    }

    static void load(AdListener listener) {
        if (fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }
}
