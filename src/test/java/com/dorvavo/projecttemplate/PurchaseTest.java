/*
 * Checks the remove-ads menu item and the purchase path against the billing service that
 * Host.installBilling supplies. The item is shown only when billing is installed and god mode is
 * off. God mode also empties adViewContainer. A purchase is followed from its Answers log line,
 * through getBuyIntent's answer and the purchase request, to the activity result. That result must
 * leave god mode off for the purchase data and signature this test supplies.
 */
package com.dorvavo.projecttemplate;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static boolean purchaseShown(MainActivity main) {
        return Host.menu(main).findItem(R.id.action_purchase).isVisible();
    }

    @Test
    public void removeAdsShowsOnlyWithBillingAndOutsideGodMode() {
        // Without installBilling the item stays hidden.
        assertFalse(purchaseShown(Host.start()));

        Host.installBilling();
        MainActivity main = Host.start();
        assertTrue(purchaseShown(main));
        // The banner container holds one child while ads are on and none in god mode.
        assertEquals(1, main.adViewContainer.getChildCount());

        CoreApplication.getInstance().tinyDB.putBoolean(CoreApplication.GOD_MODE, true);
        main = Host.start();
        assertFalse(purchaseShown(main));
        assertEquals(0, main.adViewContainer.getChildCount());
    }

    @Test
    public void unpaidOrUnverifiedPurchaseChangesNothing() {
        InAppBillingService billing = Host.installBilling();
        MainActivity main = Host.start();
        // The first tap logs an Answers event, but the service answers it as cancelled, so no
        // intent sender is started.
        shadowOf(main).clickMenuItem(R.id.action_purchase);
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("Purchase no ADS"));
        assertNull(shadowOf(main).getLastIntentSenderRequest());

        // Only after returnPurchase does the next buy request get a purchase intent, so the second
        // tap launches it with RC_PURCHASE_REQUEST.
        billing.returnPurchase("{\"productId\":\"" + main.getString(R.string.SKU_PREMIUM) + "\",\"developerPayload\":\"\"}", "c2lnbmF0dXJl");
        shadowOf(main).clickMenuItem(R.id.action_purchase);
        assertEquals(main.RC_PURCHASE_REQUEST, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // A third tap, made while the second still awaits its result, is refused with the
        // async-operation toast.
        shadowOf(main).clickMenuItem(R.id.action_purchase);
        assertEquals("Error launching purchase flow. Another async operation in progress.", ShadowToast.getTextOfLatestToast());

        // The activity that the purchase intent started is handed back as the result, carrying the
        // purchase data and signature given above.
        Intent playAnswer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(main).callOnActivityResult(main.RC_PURCHASE_REQUEST, Activity.RESULT_OK, playAnswer);
        // The purchase must not be accepted: god mode stays off and the item stays visible.
        assertFalse(CoreApplication.getInstance().isGodMode());
        assertTrue(purchaseShown(main));
    }
}
