/*
 * Reads one purchase JSON object: productId is required and throws JSONException when absent,
 * while developerPayload is read with optString, which does not throw when the key is absent and
 * never returns null.
 */
package com.dorvavo.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as Play's billing service returns it, in JSON.
 */
public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        mSku = object.getString("productId");
        mDeveloperPayload = object.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
