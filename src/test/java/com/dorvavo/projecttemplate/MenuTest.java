package com.dorvavo.projecttemplate;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void aboutShowsThisAppAndItsTapOpensPlayStore() throws InterruptedException {
        MainActivity main = Host.start();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // Opening About must also play slide_in_activity as the enter transition.
        assertEquals(R.anim.slide_in_activity, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        // The intent MainActivity sent is used to build a real AboutActivity; the first child of
        // its content root is the AppView it set.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        AppView appView = (AppView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) appView.findViewById(R.id.tvName)).getText().toString());
        ImageView icon = (ImageView) appView.findViewById(R.id.ivIcon);
        // Picasso loads the icon on its own threads, then batches its result after 200 ms.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            // Sleeping gives Picasso's threads time to finish, and idling 250 ms of looper time
            // passes its batch delay; 50 rounds allow about five seconds before the assertion
            // gives up.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(icon.getDrawable());

        String page = "details?id=" + about.getPackageName();
        appView.performClick();
        assertEquals("market://" + page, shadowOf(about).getNextStartedActivity().getDataString());

        // Where no store app answers, the web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page));
        // The browser is registered only for the https form of the page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(about.getApplication()).checkActivities(true);
        appView.performClick();
        assertEquals(web.getData(), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersPlayStoreLinkAndReportsIt() {
        MainActivity main = Host.start();
        shadowOf(main).clickMenuItem(R.id.action_share_friend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The first Answers log message must start with the Share event name, showing the share
        // was reported.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("Share"));
    }
}
