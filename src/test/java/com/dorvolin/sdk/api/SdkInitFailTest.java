/*
 * Checks that an init error from the server reaches the game. With GameServer.initFails set,
 * MainActivity's onInitFail must log the server's message at ERROR level, and MainActivity must
 * still be the top activity.
 */
package com.dorvolin.sdk.api;

import android.util.Log;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkInitFailTest {

    @Test
    public void serverInitErrorEndsInTheGamesOnInitFail() throws Exception {
        AppDriver.server();
        // With initFails set, the init request gets an error reply, and its message is the one
        // matched below.
        GameServer.initFails = true;
        final AppDriver driver = new AppDriver();
        driver.launch(MainActivity.class);
        // MainActivity's ISSWLCallback.onInitFail logs the message it is given
        assertTrue(driver.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR
                && l.msg.equals("初始化失败：game server is under maintenance")), 30000));
        // After the failure, no SDK screen has replaced MainActivity.
        assertTrue(driver.top() instanceof MainActivity);
    }
}
