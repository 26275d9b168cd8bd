/*
 * Checks the launch path. With an external storage directory present and all-files access granted,
 * Splash must start MainActivity, and a MainActivity built from that very intent must show three
 * tabs titled BROWSE, FAVORITES and RECENT in that order.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashWithStorageAccessOpensMainActivityWithItsThreeTabs() {
        ShadowEnvironment.addExternalDir("storage");
        // The permission is granted before Splash is built, so its checks during setup already see
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // setup runs create, start and resume, and Splash starts its next screen within them.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the captured intent keeps any extras Splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("BROWSE", tabs.getTabAt(0).getText().toString());
        assertEquals("FAVORITES", tabs.getTabAt(1).getText().toString());
        assertEquals("RECENT", tabs.getTabAt(2).getText().toString());
    }
}
