/*
 * Talks to Play's billing service through its AIDL interface. startSetup binds the service and
 * reports isBillingSupported through a listener, and mService is set only once the connection
 * arrives, which launchPurchaseFlow needs. A purchase flow marks the helper busy, stores its
 * request code and listener, and starts Play's buy screen. The host activity must forward
 * onActivityResult to handleActivityResult, which clears the busy flag, checks the response code
 * and the signature, and reports a Purchase. disposeWhenFinished unbinds, waiting if a flow is
 * running.
 */
package com.dorvavo.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * In-app billing (version 3) through Google Play's billing service: setup, and the purchase flow,
 * whose purchase is accepted only when its signature verifies against the app's public key.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 come from Play; the negative -100x codes mark failures the helper detects
     * itself, such as a RemoteException, unparsable data or a bad signature.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Keys of the Bundle and Intent extras in Play's billing replies.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * setPackage makes the bind intent explicit, which bindService requires for service intents on
     * Android 5.0 and later.
     */
    public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";

    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown by launchPurchaseFlow, instead of a listener report, when a flow is already waiting
     * for its result.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private boolean mDebugLog;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True from the buy-intent request until handleActivityResult or a failure path calls
     * flagEndAsync.
     */
    private boolean mAsyncInProgress;
    /**
     * Set by disposeWhenFinished while a flow runs, so that flagEndAsync disposes once the flow
     * ends.
     */
    private boolean mDisposeAfterAsync;
    /**
     * Request code and listener of the flow awaiting its result; a null listener means no flow is
     * pending.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // The application context is kept so the helper holds no Activity, and the same context
        // binds and unbinds the service.
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * Binds Play's billing service; where none is installed, setup fails at once.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent(BILLING_ACTION);
        serviceIntent.setPackage(BILLING_PACKAGE);
        // Android calls this on the main thread once binding succeeds, so when binding works the
        // listener fires later, not during startSetup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Asks about API version 3 for one-time products; any nonzero answer passes
                    // through unchanged, so IabResult.isFailure tells the caller billing is
                    // unsupported.
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    logDebug("Billing supported: " + response);
                    listener.onIabSetupFinished(new IabResult(response, "In-app billing setup"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing"));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The service process went away; launchPurchaseFlow now reports billing
                // unavailable until onServiceConnected sets mService again.
                mService = null;
            }
        };
        // queryIntentServices is checked first so a device without Play's billing service fails at
        // once; a false return from bindService also falls through to the failure below.
        if (!mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                && mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            return;
        }
        // Cleared so dispose() skips unbindService, which throws IllegalArgumentException for a
        // connection that was never bound.
        mServiceConn = null;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device"));
    }

    /**
     * Asks Play for the buy intent of sku and starts it; the result comes back through
     * handleActivityResult with requestCode.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // One flow at a time: a second call before the first result arrives throws instead of
        // overwriting mRequestCode and mPurchaseListener.
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Another async operation is in progress");
        }
        // Before setup connects, or after a disconnect or dispose, the flow fails through the
        // listener with code 3 and the busy flag stays unset.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up"), null);
            return;
        }
        // Set before the remote call, so every exit below either clears it through flagEndAsync or
        // leaves it for handleActivityResult to clear.
        mAsyncInProgress = true;
        try {
            // extraData is sent as the developer payload, which Play returns inside the purchase
            // JSON.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // For example, a response of 3 is passed on as it is; the flow is over, so the busy
            // flag is cleared before the listener runs, and the listener may start another flow.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the intent is sent, because handleActivityResult matches the result
            // against them.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Play's screen returns its result to the activity's onActivityResult with
            // requestCode; until that reaches handleActivityResult, the helper stays busy.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Sending failed, so the flow never started and the busy flag is cleared.
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Returns false where the result is not the running purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the stored request code and a pending listener must match, so a later result with
        // the same code is ignored and false tells the activity to handle it itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared, and the busy flag dropped, before any callback, so
        // each flow reports at most once and its callback may start a new flow.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        // A result other than RESULT_OK, or missing data, counts as a user cancel (-1005),
        // whatever code Play put in the extras.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled"), null);
            return true;
        }
        // A missing RESPONSE_CODE defaults to OK, so only an explicit nonzero code fails here.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed"), null);
            return true;
        }
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        try {
            // Parsed before verification, so a verification failure can still hand the caller the
            // parsed Purchase; a JSON error or a NullPointerException is reported below as a bad
            // response with no purchase.
            Purchase purchase = new Purchase(purchaseData);
            if (!verifySignature(mSignatureBase64, purchaseData, signature)) {
                // Code -1003 comes with the parsed purchase, and IabResult.isFailure is true for
                // it.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
        }
        return true;
    }

    /**
     * True only when signature is data's SHA1withRSA signature by the key (base64, X.509).
     */
    private static boolean verifySignature(String base64PublicKey, String data, String signature) {
        // With no key or no signature nothing can be checked, so the purchase is rejected, not
        // accepted unsigned.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is the base64 of an X.509 SubjectPublicKeyInfo; a malformed key or signature
            // surfaces as GeneralSecurityException, or IllegalArgumentException from
            // Base64.decode, and either counts as not verified.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            // getBytes uses the platform default charset, UTF-8 on Android, and must give exactly
            // the bytes Play signed.
            verifier.update(data.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Ends the running flow, and runs the dispose that disposeWhenFinished put off while the flow
     * ran.
     */
    private void flagEndAsync() {
        mAsyncInProgress = false;
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    /**
     * Unbinds the billing service now, or once the running purchase flow ends.
     */
    public void disposeWhenFinished() {
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    /**
     * After this, mService is null, so launchPurchaseFlow reports billing unavailable.
     * mDisposeAfterAsync is not reset, so a later flagEndAsync calls this again, and it then skips
     * unbindService because mServiceConn is null.
     */
    private void dispose() {
        // Null when setup failed or dispose already ran, so the unbind is skipped in those cases.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }
}
