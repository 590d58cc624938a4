/*
 * Fills an AppView with this very app: its label, its own package name as the store id, and an
 * android.resource URI built from the package and the launcher icon's resource id. That view is
 * then the whole content of the screen.
 */
package com.dorvavo.projecttemplate;

import android.os.Bundle;

import com.dorvavo.model.AppModel;

/**
 * Shows this app as an AppView; a tap opens its Play Store page.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppView appView = new AppView(this);
        appView.setData(new AppModel(getString(R.string.app_name), getPackageName(),
                "android.resource://" + getPackageName() + "/" + R.mipmap.ic_launcher));
        setContentView(appView);
    }
}
