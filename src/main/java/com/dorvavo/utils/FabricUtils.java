/*
 * Static wrappers that each log one custom Answers event. Share and Rate carry a "success"
 * attribute holding the string "true" or "false"; the no-ads purchase event carries no attributes.
 */
package com.dorvavo.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Reports the app's events to Fabric Answers.
 */
public class FabricUtils {

    public static void shareEvent(boolean success) {
        Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("success", String.valueOf(success)));
    }

    public static void purchaseNoADSEvent() {
        Answers.getInstance().logCustom(new CustomEvent("Purchase no ADS"));
    }

    public static void rateEvent(boolean success) {
        Answers.getInstance().logCustom(new CustomEvent("Rate").putCustomAttribute("success", String.valueOf(success)));
    }
}
