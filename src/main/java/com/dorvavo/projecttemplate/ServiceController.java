/*
 * Starts, stops and checks XService from one lazily created shared instance. It uses the
 * application context from CoreApplication, so callers pass no context of their own.
 */
package com.dorvavo.projecttemplate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class ServiceController {
    public static ServiceController serviceController;

    public static ServiceController getInstance() {
        if (serviceController == null) {
            serviceController = new ServiceController();
        }
        return serviceController;
    }

    /**
     * Guarded by the running check, so start on a running service does nothing, and the same holds
     * for stop on a stopped one.
     */
    public void start() {
        if (!isMyServiceRunning(XService.class)) {
            CoreApplication.getInstance().getApplicationContext().startService(new Intent(CoreApplication.getInstance().getApplicationContext(), XService.class));
        }
    }

    public void stop() {
        if (isMyServiceRunning(XService.class)) {
            CoreApplication.getInstance().getApplicationContext().stopService(new Intent(CoreApplication.getInstance().getApplicationContext(), XService.class));
        }
    }

    /**
     * Scans every running service, with no cap on the list, and matches by fully qualified class
     * name.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) CoreApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
