/*
 * Runs a foreground service that draws a non-focusable overlay view above other apps and keeps it
 * sized and oriented. onCreate reads the saved width and height, falling back to inch-based
 * defaults, and draws the portrait view. onStartCommand posts the ongoing notification and
 * registers for EventBus. MessageEvents from MainActivity resize the view, and configuration
 * changes switch between the portrait and landscape layouts, removing the old view before adding a
 * new one each time.
 */
package com.dorvavo.projecttemplate;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XService extends Service {

    /**
     * Overlay size in pixels in portrait terms; drawLandscape swaps the two values.
     */
    private int mHeight;
    private int mWidth;

    private WindowManager windowManager;
    private View view;
    private NotificationCompat.Builder mBuilder;
    /**
     * Records which layout is showing, so setSize redraws in the same orientation.
     */
    private boolean isPortrait;

    private static final int NOTIFICATION_ID = 101223;

    /**
     * Default sizes in inches, the same as in MainActivity.setup, so both compute the same
     * first-run size.
     */
    private double defaultWidth = 2.0;
    private double defaultHeight = 0.24;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotification();
        // A repeated start reaches the same instance, which is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int w = CoreApplication.getInstance().tinyDB.getInt("WIDTH");
        int h = CoreApplication.getInstance().tinyDB.getInt("HEIGHT");

        mWidth = (w == 0) ? SizeManager.getInstance().getWidth(defaultWidth) : w;
        mHeight = (h == 0) ? SizeManager.getInstance().getHeight(defaultHeight) : h;
        // Always starts in portrait, whatever the current orientation; a later configuration
        // change is what switches to landscape.
        drawPortrait();
    }

    /**
     * The old view is removed before redrawing; otherwise each resize would stack another view in
     * the window.
     */
    private void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        removeView();
        if (isPortrait) {
            drawPortrait();
        } else {
            drawLandscape();
        }
    }

    private void drawPortrait() {
        isPortrait = true;
        view = View.inflate(getApplicationContext(), R.layout.bump, null);
        // Before Android 8.0 (O) the system overlay type is used, and from O on the application
        // overlay type. NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the view
        // reach the app below.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(mWidth, mHeight, (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        windowManager.addView(view, param);
    }

    private void drawLandscape() {
        isPortrait = false;
        view = View.inflate(getApplicationContext(), R.layout.bump_l, null);

        // Width and height are swapped so the portrait length runs along the other axis, and the
        // view is placed at the start edge.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(mHeight, mWidth, (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        param.gravity = Gravity.START;
        windowManager.addView(view, param);

    }

    private void removeView() {
        // Skips removal when no view has been drawn yet.
        if ((view != null) && (windowManager != null)) {
            windowManager.removeView(view);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        removeView();
        // Pairs with the registration in onStartCommand, so no further size events reach this
        // instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the current view in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            removeView();
            drawLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            removeView();
            drawPortrait();
        }
    }

    /**
     * Delivered on the main thread, which the WindowManager view calls in setSize need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        if (event != null) {
            setSize(event.width, event.height);
        }
    }

    /**
     * Runs on every start command; startForeground with the same id replaces the notification.
     * Tapping the notification opens LogoActivity, and the request code is the current time
     * truncated to int.
     */
    protected void createNotification() {
        mBuilder = new NotificationCompat.Builder(this).setContentTitle(getString(R.string.app_name)).setContentText("Simulate X phone is running").setOngoing(true).setAutoCancel(false).setOnlyAlertOnce(true).setSmallIcon(R.mipmap.ic_launcher);

        Intent resultIntent = new Intent(this, LogoActivity.class);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        startForeground(NOTIFICATION_ID, mBuilder.build());
    }

}
