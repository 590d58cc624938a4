/*
 * Robolectric tests of MainActivity's banner, interstitial, rating and loading behaviour, each
 * starting the app through Host.start(). The tests switch ads on or off per network with static
 * fill flags, which the assertions tie to AdMob for AdRequest.fill and to Facebook for
 * AdSettings.fill, and set Remote Config defaults. They then read what happened from log messages,
 * started intents, toasts and dialogs. The @After method resets both flags and the config, because
 * all of them are static and would otherwise carry into the next test.
 */
package com.dorvavo.projecttemplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.cynoren.loading.LoadingDialog;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void noFillNoConfig() {
        AdRequest.fill = false;
        AdSettings.fill = false;
        config(null, null);
    }

    private static void config(String key, Object value) {
        // Replaces all Remote Config defaults with one key, or with none when key is null, so each
        // call drops earlier keys; config("FREQUENCY", 1L), for example, also drops a BANNER set
        // before.
        FirebaseRemoteConfig.getInstance().setDefaults(key == null ? Collections.<String, Object>emptyMap() : Collections.singletonMap(key, value));
    }

    /**
     * Chooses About and returns the network whose interstitial showed, or "none".
     */
    private static String about(MainActivity main) throws InterruptedException {
        // Sleeping 5 ms lets more time pass than a FREQUENCY of 1, as the alternation test needs.
        Thread.sleep(5);
        // Clearing the log first means only this choice's "interstitial shown" message can be
        // found.
        ShadowLog.clear();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // About must open AboutActivity whether or not an ad showed; the network is then read from
        // the tag of the first message starting with "interstitial shown".
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("interstitial shown")) {
                return item.tag;
            }
        }
        return "none";
    }

    @Test
    public void bannerFallsBackFromFacebookToAdMobAndHidesOnNoFill() {
        // With no BANNER config and no fill, the banner slot holds a NativeExpressAdView and it
        // stays hidden.
        View ad = Host.start().adViewContainer.getChildAt(0);
        assertTrue(ad instanceof NativeExpressAdView);
        assertEquals(View.GONE, ad.getVisibility());

        // With BANNER true, Facebook is asked first with the banner_fan id; after its no-fill the
        // container ends up with exactly one child, an AdMob AdView, which is hidden because AdMob
        // has no fill either.
        config("BANNER", true);
        ShadowLog.clear();
        MainActivity main = Host.start();
        assertEquals("banner requested for " + main.getString(R.string.banner_fan), ShadowLog.getLogsForTag("FacebookAds").get(0).msg);
        ad = main.adViewContainer.getChildAt(0);
        assertEquals(1, main.adViewContainer.getChildCount());
        assertTrue(ad instanceof AdView);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void interstitialsAlternateAtMostOncePerFrequency() throws InterruptedException {
        AdRequest.fill = true;
        AdSettings.fill = true;
        // Both networks fill. With FREQUENCY 60000 the first About shows AdMob and the second,
        // inside the window, shows none; with FREQUENCY 1 each About shows an ad, Facebook and
        // then AdMob in turn.
        config("FREQUENCY", 60000L);
        MainActivity main = Host.start();
        assertEquals("AdMob", about(main));
        assertEquals("none", about(main));
        config("FREQUENCY", 1L);
        assertEquals("FacebookAds", about(main));
        assertEquals("AdMob", about(main));
    }

    @Test
    public void interstitialFallsBackToTheOtherNetwork() throws InterruptedException {
        // Only Facebook fills, so its interstitial is the one shown.
        AdSettings.fill = true;
        assertEquals("FacebookAds", about(Host.start()));

        // Only AdMob fills, and it shows twice in a row: turn-taking gives way to whichever
        // network has an ad.
        AdRequest.fill = true;
        AdSettings.fill = false;
        MainActivity main = Host.start();
        assertEquals("AdMob", about(main));
        assertEquals("AdMob", about(main));

        // Neither network fills, so nothing shows.
        AdRequest.fill = false;
        assertEquals("none", about(Host.start()));
    }

    @Test
    public void backAsksForRatingUntilAnsweredThenNeedsTwoPresses() {
        // RATE true makes the first back press ask do_you_like; the negative answer records
        // click_rate, opens the market listing and finishes the activity.
        config("RATE", true);
        MainActivity main = Host.start();
        main.onBackPressed();
        Host.dialog(android.R.id.message, main.getString(R.string.do_you_like)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the click posted before the assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CoreApplication.getInstance().tinyDB.getBoolean("click_rate"));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        // Clearing click_rate makes the next activity ask again; the positive answer also records
        // it and finishes.
        CoreApplication.getInstance().tinyDB.putBoolean("click_rate", false);
        main = Host.start();
        main.onBackPressed();
        Host.dialog(android.R.id.message, main.getString(R.string.do_you_like)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CoreApplication.getInstance().tinyDB.getBoolean("click_rate"));
        assertTrue(main.isFinishing());

        // With click_rate now true, back no longer asks: the first press only shows
        // msg_press_one_again and the second press finishes.
        main = Host.start();
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_press_one_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        // showLoading must show a LoadingDialog, and hideLoading must dismiss that same dialog.
        MainActivity main = Host.start();
        main.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        main.hideLoading();
        assertFalse(dialog.isShowing());
    }
}
