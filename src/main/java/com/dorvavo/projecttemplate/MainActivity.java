/*
 * Runs the main screen, which sizes and toggles an overlay service and also handles ads, an in-app
 * purchase, sharing and a rate prompt. Two seek bars hold the overlay width and height in pixels.
 * Each change is saved under WIDTH and HEIGHT and, while XService runs, posted over EventBus as a
 * MessageEvent so the overlay redraws. The power button starts or stops XService through
 * ServiceController after an overlay-permission check, and a one-second timer running between
 * onResume and onPause refreshes the button icon. Billing goes through mHelper, which is set up in
 * onCreate, nulled if setup fails and disposed in onDestroy.
 */
package com.dorvavo.projecttemplate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorvavo.utils.Alert;
import com.dorvavo.utils.FabricUtils;
import com.dorvavo.utils.GooglePlay;
import com.dorvavo.utils.IabHelper;
import com.dorvavo.utils.IabResult;
import com.dorvavo.utils.Purchase;
import com.dorvavo.utils.TouchEffect;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnAdCloseListener {

    /**
     * Screens that gotoNextScreen can open; the chosen value is kept in mScreen.
     */
    enum SCREEN {
        ABOUT
    }

    /**
     * Filled by MainActivity$$ViewBinder when ButterKnife.bind runs in onCreate, and cleared again
     * by its unbind.
     */
    @Bind(R.id.adViewContainer)
    RelativeLayout adViewContainer;
    @Bind(R.id.ivBtn)
    ImageView ivButton;
    @Bind(R.id.sbWidth)
    SeekBar sbWidth;
    @Bind(R.id.sbHeight)
    SeekBar sbHeight;
    @Bind(R.id.slidingDrawer)
    ClickableSlidingDrawer slidingDrawer;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is static, so it
     * lasts across instances of this activity within the process, and it is zero until the first
     * press.
     */
    private static long back_pressed;

    private final String TAG = this.getClass().getName();
    // The helper object
    IabHelper mHelper;
    // (arbitrary) request code for the purchase flow
    final int RC_PURCHASE_REQUEST = 10001;

    /**
     * Null until a menu choice sets it, in which case gotoNextScreen does nothing.
     */
    private SCREEN mScreen;
    /**
     * tinyDB key set to true once the user answers the rate dialog with either button, so that
     * dialog is shown at most once.
     */
    private final String IS_RATE = "click_rate";
    /**
     * Request code used when opening the overlay-permission settings screen.
     */
    public static final int REQUEST_CODE = 3000;

    /**
     * Both exist only between onResume and onPause; stopTimer nulls timer so that startTimer can
     * build a new one.
     */
    private Timer timer;
    private TimerTask timerTask;


    /**
     * Opens the screen recorded in mScreen. Only onOptionsItemSelected sets it, and only to ABOUT.
     */
    @Override
    public void gotoNextScreen() {
        if (mScreen == SCREEN.ABOUT) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks the views up in this
        // layout. bind must come before TouchEffect.attach and setup, which use the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        // Starts asynchronous billing setup. Until it finishes, mHelper is non-null but not yet
        // ready.
        initPurchase();

        setAdListener(this);

        TouchEffect.attach(ivButton, this);
        setup();
        // Ads load only outside god mode, which the premium purchase turns on by storing GOD_MODE.
        if (CoreApplication.getInstance().isGodMode()) {
            Log.d(TAG, "Run in god mode");
        } else {
            loadADS();
        }
    }

    private void setup() {
        // Width can reach the full screen width in pixels, and height half an inch of screen, e.g.
        // 0.5 × 440 dpi = 220 px. The setProgress calls below replace whatever incrementProgressBy
        // changed.
        sbWidth.setMax(SizeManager.getInstance().getMaxWidth());
        sbWidth.incrementProgressBy(100);
        sbHeight.setMax(SizeManager.getInstance().getMaxHeight());
        sbHeight.incrementProgressBy(100);

        // A stored 0 is taken as no saved size, so the defaults of 2.0 by 0.24 inches apply, e.g.
        // 840 × 100 px at 420 dpi. XService.onCreate uses the same defaults, so both sides agree
        // on first run.
        int w = CoreApplication.getInstance().tinyDB.getInt("WIDTH");
        int h = CoreApplication.getInstance().tinyDB.getInt("HEIGHT");
        sbWidth.setProgress((w == 0) ? SizeManager.getInstance().getWidth(2.0) : w);
        sbHeight.setProgress((h == 0) ? SizeManager.getInstance().getHeight(0.24) : h);
        // Called directly because the listeners are attached only afterwards. It saves the
        // starting sizes and syncs a running service.
        onSizeChange();


        // Each floor is 0.1 inch in pixels, e.g. 42 px at 420 dpi. The bars start at 0, so the
        // listeners below enforce the floor.
        final int minWidth = SizeManager.getInstance().getMinWidth();
        final int minHeight = SizeManager.getInstance().getMinHeight();

        sbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A value below the floor is pushed back up. That setProgress fires this listener
                // again, so the saved and posted width end at the floor: dragging to 10 with a
                // floor of 42 stores 42.
                if (progress < minWidth) {
                    sbWidth.setProgress(minWidth);
                }
                onSizeChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same floor rule as the width bar, using minHeight.
                if (progress < minHeight) {
                    sbHeight.setProgress(minHeight);
                }
                onSizeChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Saves both sizes on every change so XService.onCreate picks them up on its next start. A
     * running service gets them at once through EventBus instead, since it reads tinyDB only when
     * created.
     */
    private void onSizeChange() {
        CoreApplication.getInstance().tinyDB.putInt("WIDTH", sbWidth.getProgress());
        CoreApplication.getInstance().tinyDB.putInt("HEIGHT", sbHeight.getProgress());

        if (ServiceController.getInstance().isMyServiceRunning(XService.class)) {
            EventBus.getDefault().post(new MessageEvent(sbWidth.getProgress(), sbHeight.getProgress()));
        }
    }

    /**
     * The interstitial loads in either case. The remote BANNER flag only chooses between a banner,
     * given both banner ids, and a native ad in the same container.
     */
    private void loadADS() {
        setUidAds(getString(R.string.interstitial_admob));
        loadInterstitial();

        if (FirebaseRemoteConfig.getInstance().getBoolean("BANNER")) {
            loadFANBanner(adViewContainer, getString(R.string.banner_fan), getString(R.string.banner_admob));
        } else {
            loadNativeADMOB(adViewContainer, getString(R.string.native_home_admob));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows the purchase item only while billing setup has not failed and the user is not
        // already in god mode.
        MenuItem menuItem = menu.findItem(R.id.action_purchase);
        if (menuItem != null && mHelper != null) {
            menuItem.setVisible(!CoreApplication.getInstance().isGodMode());
        } else {
            menuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean flag = true;

        int id = item.getItemId();
        if (id == R.id.action_about) {
            mScreen = SCREEN.ABOUT;
            // mScreen is recorded before showInterstitial so that gotoNextScreen knows which
            // screen to open when it is invoked.
            showInterstitial();
        } else if (id == R.id.action_share_friend) {
            FabricUtils.shareEvent(false);
            shareApp();
        } else if (id == R.id.action_purchase) {
            FabricUtils.purchaseNoADSEvent();
            buyPremium();
        } else {
            // Items not handled here fall through to the superclass, and its result is returned.
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    private void initPurchase() {
        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, CoreApplication.getInstance().stringBillingJNI());

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // Nulling mHelper on failure hides the purchase menu item and turns buyPremium
                // into a no-op.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    mHelper = null;
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
            }
        });
    }

    private void buyPremium() {
        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        if (mHelper != null) {
            // The payload sent with the purchase is checked later by verifyDeveloperPayload in
            // mPurchaseFinishedListener.
            String stringPayload = CoreApplication.getInstance().stringPayloadJNI();
            try {
                mHelper.launchPurchaseFlow(this, getString(R.string.SKU_PREMIUM), RC_PURCHASE_REQUEST,
                        mPurchaseFinishedListener, stringPayload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                // Only one billing operation may run at a time, so a second tap while a flow is
                // open lands here.
                Alert.toast(this, "Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        Log.d(TAG, "Destroying helper.");
        // Nulling the field after disposal makes late purchase callbacks return early.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    // Create listener that responds to the purchase finished event
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached through handleActivityResult in onActivityResult. A failed result returns
        // silently. GOD_MODE is stored only when the payload verifies and the SKU equals
        // SKU_PREMIUM.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }
            // verify that the developer payload of the purchase is correct.
            if (!CoreApplication.getInstance().verifyDeveloperPayload(purchase)) {
                Alert.show(MainActivity.this, "PURCHASE", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(getString(R.string.SKU_PREMIUM))) {
                                FabricUtils.purchaseNoADSEvent();
                // The flag is stored before the dialog appears, so it is kept even if the user
                // never presses OK.
                CoreApplication.getInstance().tinyDB.putBoolean(CoreApplication.GOD_MODE, true);
                // bought the premium upgrade!
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                Alert.showWithOK(MainActivity.this, "PURCHASE", "Thank you for supporting us! Press OK to reopen app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Relaunches the package's launch activity with CLEAR_TOP and NEW_TASK and
                        // then finishes this one, so the app starts over with the flag already
                        // stored.
                        Intent mStartActivity = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mStartActivity);

                        MainActivity.this.finish();
                    }
                });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the purchase request code is routed to the helper. When the helper reports false
        // because the result is not its own, the superclass gets it.
        if (requestCode == RC_PURCHASE_REQUEST) {
            if (mHelper != null) {
                // Pass on the activity result to the helper for handling
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves (here's where you'd
                    // perform any handling of activity results not related to in-app
                    // billing...
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The rate dialog shows while it is unanswered and the remote RATE flag is on. Otherwise
        // leaving needs a second back press within 2000 ms.
        if (CoreApplication.getInstance().tinyDB.getBoolean(IS_RATE) == false && FirebaseRemoteConfig.getInstance().getBoolean("RATE")) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set dialog message
            alertDialogBuilder.setMessage(getString(R.string.do_you_like)).setCancelable(true).setNegativeButton("Rate it",
                                                                                                                 new DialogInterface.OnClickListener() {
                                                                                                                     // Marks the dialog as answered before opening the
                                                                                                                     // store listing and exiting.
                                                                                                                     public void onClick(final DialogInterface dialog, int id) {
                                                                                                                         FabricUtils.rateEvent(false);
                                                                                                                         CoreApplication.getInstance().tinyDB.putBoolean(IS_RATE, true);
                                                                                                                         GooglePlay.open(MainActivity.this, MainActivity.this.getApplicationContext().getPackageName());
                                                                                                                         exit();
                                                                                                                     }
                                                                                                                 }).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    CoreApplication.getInstance().tinyDB.putBoolean(IS_RATE, true);
                    exit();
                }
            });

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } else {
            // Example: a press at 10,000 ms stores that time. A second press at 11,500 exits
            // because 12,000 > 11,500, while one at 12,500 shows the toast again and restarts the
            // window.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                exit();
            } else {
                Toast.makeText(getBaseContext(), R.string.msg_press_one_again, Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only ivButton is handled. On Android 6.0 (M) and later, overlay permission is checked
        // first; earlier versions toggle directly.
        if (id == ivButton.getId()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // OK only opens system settings. The service is not toggled on this tap, so
                    // the user taps again after granting.
                    Alert.showWithOKCancel(MainActivity.this, "Overlay Permission", "Please allow this app use overlay permission in device setting.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkDrawOverlayPermission();
                        }
                    });
                    return;
                } else {
                    toggleService();
                }
            } else {
                toggleService();
            }
        }
    }

    /**
     * The icon is not changed here; the one-second timer picks up the new service state.
     */
    private void toggleService() {
        if (ServiceController.getInstance().isMyServiceRunning(XService.class)) {
            ServiceController.getInstance().stop();
        } else {
            ServiceController.getInstance().start();
        }
    }

    /**
     * Runs on the UI thread from the timer task, reflecting whether XService is currently running.
     */
    private void updateButtonIcon() {
        if (ServiceController.getInstance().isMyServiceRunning(XService.class)) {
            ivButton.setImageResource(R.drawable.ic_power_button);
        } else {
            ivButton.setImageResource(R.drawable.ic_power_button_press);
        }
    }

    /**
     * Opens this package's overlay-permission page. The catch shows a toast when no activity can
     * handle the intent.
     */
    public void checkDrawOverlayPermission() {
        try {
            /** open the system screen where the user can grant drawing over other apps */
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Couldn't find overlay premission activity.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The null check stops a second call from creating another timer. The task runs at once and
     * then every 1000 ms on the Timer's own thread, so the icon update is posted to the UI thread.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateButtonIcon();
                        }
                    });
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so it is nulled and startTimer builds a new one
            // on resume.
            timer.cancel();
        }

        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with stopTimer in onPause, so the icon refresh runs only while the activity is in
        // the foreground.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

}
