/*
 * Keeps a static reference to itself and opens its TinyDB in onCreate, so other code reaches both
 * through getInstance(). The premium flag is read from that store, and the payload string is
 * compared with a purchase's payload.
 */
package com.dorvavo.projecttemplate;

import android.app.Application;

import com.dorvavo.utils.Purchase;
import com.dorvavo.utils.TinyDB;

/**
 * The application: holds the app's TinyDB store and the billing members.
 */
public class CoreApplication extends Application {
    /**
     * tinyDB key, set only once the premium purchase is owned.
     */
    public static final String GOD_MODE = "god_mode";

    private static CoreApplication sInstance;

    public TinyDB tinyDB;

    public static CoreApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this assignment runs, so nothing may call it before the
        // Application is created.
        sInstance = this;
        tinyDB = new TinyDB(this);
    }

    /**
     * True only once the premium purchase is owned: no ads, and no purchase item.
     */
    public boolean isGodMode() {
        // An unset key reads false, so a fresh install starts without the premium flag.
        return tinyDB.getBoolean(GOD_MODE);
    }

    /**
     * The billing public key is hidden in a native library that this source does not hold, so it
     * is empty here and no purchase signature verifies.
     */
    public String stringBillingJNI() {
        return "";
    }

    /**
     * The developer payload is hidden in the same native library, so it is empty here.
     */
    public String stringPayloadJNI() {
        return "";
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        // An exact, case-sensitive match; equals is called on the expected value, so a null
        // payload from the purchase gives false instead of throwing.
        return stringPayloadJNI().equals(purchase.getDeveloperPayload());
    }
}
