/*
 * Builds a default AdMob ad request with no targeting or extras set.
 */
package com.dorvavo.utils;

import com.google.android.gms.ads.AdRequest;

public class AdmobUtils {

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
