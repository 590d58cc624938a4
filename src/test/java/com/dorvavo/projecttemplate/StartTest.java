/*
 * Starts the app through Host.start and checks that it lands on MainActivity with the app name as
 * the action bar title and with its width bar, height bar and power button bound.
 */
package com.dorvavo.projecttemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToMainScreen() {
        MainActivity main = Host.start();
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        assertNotNull(main.sbWidth);
        assertNotNull(main.sbHeight);
        assertNotNull(main.ivButton);
    }
}
