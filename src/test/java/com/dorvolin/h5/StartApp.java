package com.dorvolin.h5;

import android.app.Activity;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start command (README): the stand-in game server, then MyApplication and MainActivity
 * in Robolectric, the looper driven until the SDK's first screen shows; the SDK log goes to the
 * console and the screen to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver.server();
        final AppDriver driver = new AppDriver();
        driver.launch(MainActivity.class);
        boolean shown = driver.runUntil(() -> driver.top() instanceof PageContainerActivity, 60000);
        Activity top = driver.top();
        System.out.println("[start] first SDK screen shown: " + shown + ", top activity: " + top);
        System.out.println("[start] screen written to " + AppDriver.screenshot(top, "start-screen.png"));
    }
}
