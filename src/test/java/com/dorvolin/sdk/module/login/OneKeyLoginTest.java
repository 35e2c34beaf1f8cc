/*
 * Turns on one-click login on the server and gives the device the account's phone number.
 * Launching the app must then open the game for that account with exactly one one-click request.
 */
package com.dorvolin.sdk.module.login;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void carrierNumberLogsInThatPhonesAccount() throws Exception {
        GameServer.Account account = AppDriver.server().addAccount("phoneuser1", "secret01");
        account.phone = "13800138000";
        // Both the server switch and the device number are needed; the number must equal the
        // account's phone.
        GameServer.oneClickLogin = true;
        System.setProperty("device.phone", "13800138000");
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
        // Exactly one request, so the app neither retries nor falls back to another login.
        assertEquals(1, GameServer.requests("index/oneClickLogin").size());
        // The trailing & stops a longer user id that merely starts with this one from matching.
        assertTrue(app.gameUrl(), app.gameUrl().contains("user_id=" + account.userId + "&"));
    }
}
