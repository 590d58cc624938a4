/*
 * Helpers shared by the Robolectric tests. start() builds the launcher, advances the main looper
 * past its one-second post, and builds the activity it started. menu() and dialog() read UI state.
 * installBilling() registers a billing service so that IabHelper.startSetup finds and binds it.
 * runServices() plays the system's part for XService: starting it, stopping it and listing it in
 * ActivityManager. The static service field keeps the running controller between runServices
 * calls, and every start() resets it.
 */
package com.dorvavo.projecttemplate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.dorvavo.utils.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part that Robolectric does not: follows the launcher to the activity it starts,
 * installs the billing service stand-in, and creates, lists and destroys the started XService.
 */
class Host {
    /**
     * Controller of the XService that runServices created, or null when none is running.
     */
    static org.robolectric.android.controller.ServiceController<XService> service;

    /**
     * Starts the launcher and the activity that it starts in turn.
     */
    static MainActivity start() {
        service = null;
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves through the manifest, so this follows whichever activity is
        // declared as the launcher.
        Activity launcher = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // One second of main-looper time fires LogoActivity's 1000 ms post, which starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast fails if the launcher started anything other than MainActivity.
        return (MainActivity) build(shadowOf(launcher).getNextStartedActivity());
    }

    private static Activity build(Intent intent) {
        try {
            // setup() drives create, start, postCreate, resume and visible, so the activity is
            // fully shown; a class name that does not load fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The options menu as the action bar builds it.
     */
    static Menu menu(MainActivity main) {
        Menu menu = new RoboMenu(main);
        // Calling both callbacks, as the framework does, means items changed in
        // onPrepareOptionsMenu appear here as the user would see them.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * The latest dialog, an appcompat AlertDialog, with the text of its view textId.
     */
    static AlertDialog dialog(int textId, String text) {
        // The cast requires the latest dialog to be an appcompat AlertDialog; any other kind fails
        // the test with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(textId)).getText().toString());
        return dialog;
    }

    static InAppBillingService installBilling() {
        Application app = RuntimeEnvironment.getApplication();
        // Built like the intent startSetup uses, so queryIntentServices finds this entry and
        // bindService hands over billing as the binder.
        Intent intent = new Intent(IabHelper.BILLING_ACTION).setPackage(IabHelper.BILLING_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = IabHelper.BILLING_PACKAGE;
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        InAppBillingService billing = new InAppBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(IabHelper.BILLING_PACKAGE, info.serviceInfo.name), billing);
        return billing;
    }

    /**
     * Call after the code under test has asked to start or stop the service; each call handles at
     * most one start request and then one stop request.
     */
    static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        Intent started = shadowApp.getNextStartedService();
        // A start request that arrives while a service runs is consumed without creating a second
        // one.
        if (started != null && service == null) {
            // startCommand(0, 1) passes flags 0 and start id 1.
            service = Robolectric.buildService(XService.class, started).create().startCommand(0, 1);
        }
        // A stop request destroys the running service; one that arrives with no service running is
        // consumed and dropped.
        if (shadowApp.getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        if (service != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, XService.class);
            running.add(info);
        }
        // The ActivityManager list is rewritten on every call, so getRunningServices reports
        // XService exactly while the controller exists.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }
}
