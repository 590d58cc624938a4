package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's native express ad view (not served).
 */
public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
