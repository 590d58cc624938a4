package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's banner (not served): it loads through AdSettings'
 * no-fill network and shows nothing.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "banner requested for " + placementId);
        AdSettings.load(this, adListener);
    }

    /**
     * The body is empty here, whereas Audience Network's destroy releases the banner's resources.
     */
    public void destroy() {
    }
}
