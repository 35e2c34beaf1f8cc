package com.dorvolin.h5;

import com.dorvolin.template.ActivityLifecycleTracker;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /** Issue 2: the splash and the SDK's init; issue 3: init succeeds and the SDK's login screen opens. */
    @Test
    public void startSetsSplashInitsSdkAndOpensLoginScreen() throws Exception {
        AppDriver.server();
        AppDriver driver = new AppDriver();
        MainActivity main = driver.launch(MainActivity.class);

        int splash = main.getResources().getIdentifier("com_dorvolin_h5_login_page", "drawable", main.getPackageName());
        assertEquals(splash, shadowOf(main.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(main.getComponentName(), ActivityLifecycleTracker.targetComponent);
        assertTrue("login screen", driver.runUntil(() -> driver.top() != main
                && (driver.view("tv_go_account_login") != null || driver.view("btn_login") != null), 30000));
    }
}
