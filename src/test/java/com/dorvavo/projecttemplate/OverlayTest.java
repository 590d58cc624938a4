/*
 * Checks, under Robolectric, the size seek bars, the power button and the overlay window that
 * XService draws. Each test drives the MainActivity that Host.start returns and reads stored sizes
 * from the app's TinyDB. It runs started services through Host.runServices and then inspects the
 * window manager's shadow for views of the overlay window type. overlays() is queried afresh for
 * every check, so each assertion sees only the windows present at that moment. Icon checks must
 * first wait out MainActivity's timer and then drain the main looper.
 */
package com.dorvavo.projecttemplate;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorvavo.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private static TinyDB db() {
        return CoreApplication.getInstance().tinyDB;
    }

    /**
     * Keeps only views whose layout type is TYPE_APPLICATION_OVERLAY and leaves out windows of
     * other types, so an empty list means no overlay is showing.
     */
    private static List<View> overlays() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // The cast requires every added view to carry WindowManager.LayoutParams; a view added
            // with other params would throw ClassCastException here.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /**
     * The one overlay window's layout.
     */
    private static WindowManager.LayoutParams onlyOverlay() {
        // Fails when no overlay is drawn and also when a second one is, so a duplicate add on a
        // restart or a rotation is caught at this point.
        assertEquals(1, overlays().size());
        return (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
    }

    /**
     * The service gets a bare Configuration with only orientation set, as it would on a rotation;
     * every other field stays at its default.
     */
    private static void rotate(XService service, int orientation) {
        Configuration configuration = new Configuration();
        configuration.orientation = orientation;
        service.onConfigurationChanged(configuration);
    }

    private static int iconOf(MainActivity main) throws InterruptedException {
        // The icon follows the service on MainActivity's one-second timer.
        Thread.sleep(1100);
        // Runs what the timer posted to the main looper, so the ImageView holds the new drawable
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the resource id the drawable was created from, so the result can be compared
        // with R.drawable values.
        return shadowOf(main.ivButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unsetSizeStartsAtDefaultsAndStoredSizeIsKept() {
        MainActivity main = Host.start();
        SizeManager sizes = SizeManager.getInstance();
        // With no stored size, the first start must store width as getWidth(2.0) capped by
        // getMaxWidth, and height as getHeight(0.24).
        assertEquals(Math.min(sizes.getWidth(2.0), sizes.getMaxWidth()), db().getInt("WIDTH"));
        assertEquals(sizes.getHeight(0.24), db().getInt("HEIGHT"));

        // Sizes stored before a second start must win over the defaults and appear as the seek
        // bars' progress.
        db().putInt("WIDTH", 100);
        db().putInt("HEIGHT", 30);
        main = Host.start();
        assertEquals(100, main.sbWidth.getProgress());
        assertEquals(30, main.sbHeight.getProgress());
    }

    @Test
    public void seekBarsStoreSizeAndSnapToMinimum() {
        MainActivity main = Host.start();
        main.sbWidth.setProgress(200);
        // Progress 1 is below the minimum height, so the bar is expected to move up to
        // getMinHeight and store that value rather than 1; width 200 is stored as given.
        main.sbHeight.setProgress(1);
        assertEquals(200, db().getInt("WIDTH"));
        assertEquals(SizeManager.getInstance().getMinHeight(), main.sbHeight.getProgress());
        assertEquals(SizeManager.getInstance().getMinHeight(), db().getInt("HEIGHT"));
    }

    @Test
    public void powerButtonWithoutPermissionAsksForIt() {
        // Overlay permission is denied before the activity starts, so the click must open the
        // permission dialog instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Host.start();
        main.ivButton.performClick();
        Host.dialog(R.id.alertTitle, "Overlay Permission").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming the dialog must open the overlay settings screen for this app's own package
        // URI while starting no service.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void powerButtonStartsAndStopsServiceAndIconFollows() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Host.start();
        // While the service is stopped the icon is ic_power_button_press; while it runs, the icon
        // is ic_power_button.
        assertEquals(R.drawable.ic_power_button_press, iconOf(main));
        // Pressing the button dims it to alpha 0.5 and releasing restores it to 1. The events
        // carry only an action and the point (10, 10).
        main.ivButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0.5f, main.ivButton.getAlpha(), 0);
        main.ivButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1f, main.ivButton.getAlpha(), 0);
        // The click that follows the up event is posted rather than run at once, so the looper
        // must drain before services run.
        shadowOf(Looper.getMainLooper()).idle();
        Host.runServices();
        assertTrue(ServiceController.getInstance().isMyServiceRunning(XService.class));
        assertEquals(R.drawable.ic_power_button, iconOf(main));

        main.ivButton.performClick();
        Host.runServices();
        assertEquals(0, overlays().size());
        assertEquals(R.drawable.ic_power_button_press, iconOf(main));
    }

    @Test
    public void serviceDrawsNotchResizesRotatesAndRemovesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        // A stored size of 150 by 40 must become the overlay's width and height in portrait,
        // anchored at the top centre.
        db().putInt("WIDTH", 150);
        db().putInt("HEIGHT", 40);
        MainActivity main = Host.start();
        main.ivButton.performClick();
        Host.runServices();
        XService service = Host.service.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Simulate X phone is running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the foreground notification must open LogoActivity.
        assertEquals(LogoActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        WindowManager.LayoutParams params = onlyOverlay();
        assertEquals(150, params.width);
        assertEquals(40, params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);

        // A second start of the running service, as the system may deliver, keeps one overlay.
        Host.service.startCommand(0, 2);
        // Moving the width bar while the service runs must resize the live overlay to 120 rather
        // than add a second one.
        main.sbWidth.setProgress(120);
        params = onlyOverlay();
        assertEquals(120, params.width);

        // In landscape the stored sizes swap, giving 40 wide by 120 high, and the overlay moves to
        // the start edge; back in portrait the width returns to 120.
        rotate(service, Configuration.ORIENTATION_LANDSCAPE);
        params = onlyOverlay();
        assertEquals(40, params.width);
        assertEquals(120, params.height);
        assertEquals(Gravity.START, params.gravity);
        rotate(service, Configuration.ORIENTATION_PORTRAIT);
        params = onlyOverlay();
        assertEquals(120, params.width);

        // A second click stops the service, and once services have run no overlay may remain.
        main.ivButton.performClick();
        Host.runServices();
        assertEquals(0, overlays().size());
    }
}
