package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's billing service, which is not here: it supports in-app billing and
 * answers every purchase as not paid (the user cancelled). Only a test's own returnPurchase call
 * makes the next buy answer with a purchase, which Play's purchase screen would hand back as the
 * activity result; it still has to pass the app's own signature check.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final Context context;
    private Intent purchase;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    public void returnPurchase(String purchaseData, String signature) {
        purchase = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns 0 for any API version, package or type, whereas Play's service checks these
        // arguments and can report billing as unavailable.
        return RESULT_OK;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (purchase == null) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        } else {
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, 0));
            purchase = null;
        }
        return bundle;
    }
}
