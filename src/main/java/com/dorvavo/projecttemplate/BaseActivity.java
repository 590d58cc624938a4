/*
 * Gives subclass screens shared ad handling, a loading dialog, slide transitions, and exit and
 * share helpers. A subclass sets the AdMob interstitial unit with setUidAds, registers an
 * OnAdCloseListener, calls loadInterstitial, and later calls showInterstitial wherever it wants to
 * move on. Control comes back through gotoNextScreen: right away when no ad is shown or a Facebook
 * ad is shown, or when the AdMob ad is closed. Banner views made by the load methods are kept in
 * fields, so the lifecycle overrides can pause, resume and destroy them.
 */
package com.dorvavo.projecttemplate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cynoren.loading.LoadingDialog;
import com.dorvavo.utils.AdmobUtils;

import fr.tvbarthel.intentshare.IntentShare;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Callback that lets a subclass continue navigation once an interstitial is skipped, shown or
     * closed.
     */
    public interface OnAdCloseListener {
        void gotoNextScreen();
    }

    private com.facebook.ads.AdView adViewFB;
    private NativeExpressAdView adViewNative;
    private AdView adView;
    private LoadingDialog mLoadingDialog;

    /**
     * Created in onCreate, so setUidAds and loadInterstitial only have an effect after
     * super.onCreate has run.
     */
    private InterstitialAd mInterstitialAdmob;
    /**
     * Stays null until loadInterstitial runs; the null checks in showInterstitial cover calls made
     * before then.
     */
    private com.facebook.ads.InterstitialAd mInterstitialFAN;

    private OnAdCloseListener mListener;
    /**
     * Wall-clock time in ms of the last interstitial shown; the start value of 0 lets the first
     * call pass the frequency check.
     */
    private long mLastShowADS = 0;
    /**
     * Picks which network showInterstitial tries first; it is set to the other network whenever
     * one is shown.
     */
    private boolean isShowAdmob = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        mInterstitialAdmob = new InterstitialAd(this);
    }

    /**
     * loadInterstitial skips AdMob loading while this unit ID is empty.
     */
    protected void setUidAds(String uid) {
        if (mInterstitialAdmob != null) {
            mInterstitialAdmob.setAdUnitId(uid);
        }
    }

    protected void setAdListener(OnAdCloseListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows at most one interstitial per FREQUENCY ms, a value read from Firebase Remote Config.
     * For example, with FREQUENCY 60000 and the last ad at t=100000, a call at t=130000 only calls
     * gotoNextScreen, while a call at t=170000 may show an ad.
     */
    protected void showInterstitial() {
        long adsTime = FirebaseRemoteConfig.getInstance().getLong("FREQUENCY");
        if (System.currentTimeMillis() > (mLastShowADS + adsTime)) {

            // Alternate between AdMob and Facebook interstitials, falling back to the other one
            if(isShowAdmob){
                if (mInterstitialAdmob != null && mInterstitialAdmob.isLoaded()) {
                    // The listener is not called here; the onAdClosed handler set in
                    // loadInterstitial calls it after the user closes the ad.
                    isShowAdmob = false;
                    mLastShowADS = System.currentTimeMillis();
                    mInterstitialAdmob.show();
                }else if(mInterstitialFAN != null && mInterstitialFAN.isAdLoaded()){
                    isShowAdmob = true;
                    mLastShowADS = System.currentTimeMillis();

                    // For Facebook the listener runs before show, because the Facebook listener
                    // set in loadInterstitial only reloads on dismiss and never navigates.
                    if (mListener != null) {
                        mListener.gotoNextScreen();
                    }
                    mInterstitialFAN.show();
                }else{
                    // Neither ad is loaded, so navigation goes ahead without updating
                    // mLastShowADS, and the next call tries again at once.
                    if (mListener != null) {
                        mListener.gotoNextScreen();
                    }
                }
            }else{
                if (mInterstitialFAN != null && mInterstitialFAN.isAdLoaded()) {
                    isShowAdmob = true;
                    mLastShowADS = System.currentTimeMillis();

                    if (mListener != null) {
                        mListener.gotoNextScreen();
                    }
                    mInterstitialFAN.show();
                }else if(mInterstitialAdmob != null && mInterstitialAdmob.isLoaded()){
                    isShowAdmob = false;
                    mLastShowADS  = System.currentTimeMillis();
                    mInterstitialAdmob.show();
                }else{
                    if (mListener != null) {
                        mListener.gotoNextScreen();
                    }
                }
            }

        } else {
            // Still inside the frequency window, so navigation goes ahead with no ad.
            if (mListener != null) {
                mListener.gotoNextScreen();
            }
        }
    }

    /**
     * mLoadingDialog is set in onCreate; the check only matters for calls made before that.
     */
    protected void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    /**
     * Each call creates a new Facebook interstitial, replacing the old instance and its listener.
     * The AdMob ad loads only when a unit ID has been set.
     */
    protected void loadInterstitial() {
        if (mInterstitialAdmob != null && !TextUtils.isEmpty(mInterstitialAdmob.getAdUnitId())) {
            // The same request is reused in onAdClosed to preload the next ad.
            final AdRequest adRequest = AdmobUtils.createAdRequest();
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads before navigating, so an ad may be ready by the next
                    // showInterstitial.
                    mInterstitialAdmob.loadAd(adRequest);
                    if (mListener != null) {
                        mListener.gotoNextScreen();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            mInterstitialAdmob.loadAd(adRequest);
        }

        // The Facebook unit ID comes from a string resource, not from setUidAds.
        mInterstitialFAN = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_fan));
        mInterstitialFAN.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Preloads a new ad after dismissal so the alternation in showInterstitial can
                // pick Facebook again.
                mInterstitialFAN.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        mInterstitialFAN.loadAd();
    }

    /**
     * Replaces the container's contents with a smart banner. Nothing happens if the container is
     * null or uid is empty.
     */
    protected void loadBannerADMOB(final RelativeLayout adViewContainer, final String uid) {
        if ((adViewContainer != null && !TextUtils.isEmpty(uid))) {
            adViewContainer.removeAllViews();
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(uid);
            adViewContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // On failure the view stays in the container but is hidden and destroyed.
                    adView.setVisibility(View.GONE);
                    adView.destroy();
                }
            });

            adView.loadAd(AdmobUtils.createAdRequest());
        }
    }

    /**
     * Tries a Facebook banner first. On error it destroys that view and falls back to
     * loadBannerADMOB, which clears the container again and adds the AdMob banner.
     */
    protected void loadFANBanner(final RelativeLayout adViewContainer, final String fan_uid, final String admob_uid) {
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
            adViewFB = new com.facebook.ads.AdView(this, fan_uid, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(adViewFB);

            adViewFB.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    adViewFB.destroy();
                    loadBannerADMOB(adViewContainer, admob_uid);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            adViewFB.loadAd();
        }
    }

    /**
     * Replaces the container's contents with a native express ad that is full width and 80 dp
     * tall.
     */
    protected void loadNativeADMOB(final RelativeLayout adViewContainer, String uid) {
        if (adViewContainer != null && !TextUtils.isEmpty(uid)) {
            adViewContainer.removeAllViews();
            adViewNative = new NativeExpressAdView(this);
            adViewNative.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            adViewNative.setAdUnitId(uid);

            adViewNative.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On failure the view is only hidden; it is not destroyed, so the onDestroy
                    // call still handles it.
                    adViewNative.setVisibility(View.GONE);
                }
            });

            // Added after its listener is set, then loaded, so load events always reach the
            // listener.
            adViewContainer.addView(adViewNative);
            adViewNative.loadAd(AdmobUtils.createAdRequest());
        }
    }

    /**
     * Only the AdMob views are paused, before the activity pauses; the Facebook banner has no
     * pause call here.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        if (adViewNative != null) {
            adViewNative.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the AdMob views after the activity resumes, the reverse of the order in onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        if (adViewNative != null) {
            adViewNative.resume();
        }
    }

    /**
     * Releases all three banner views before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (adViewNative != null){
            adViewNative.destroy();
        }

        if (adViewFB != null){
            adViewFB.destroy();
        }

        super.onDestroy();
    }

    /**
     * Every startActivity(Intent) made by a subclass gets the slide animation.
     * overridePendingTransition must follow the super call to apply to that transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_activity, R.anim.slide_out_activity);
    }

    /**
     * On API 16 and up, finishAffinity finishes this activity and the ones below it with the same
     * affinity. Older versions finish this activity and then end the process.
     */
    protected void exit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Shares the app's store listing link, built from the package name, through IntentShare. The
     * link is used as the body for each target, and the mail subject is the app name.
     */
    protected void shareApp() {
        String text = "https://play.google.com/store/apps/details?id=" + getPackageName();
        IntentShare.with(this)
                .chooserTitle("Select a sharing target: ")
                .text(text)
                .facebookBody(Uri.parse(text))
                .mailSubject(getString(R.string.app_name))
                .twitterBody(text)
                .mailBody(text)
                .deliver();
    }
}
