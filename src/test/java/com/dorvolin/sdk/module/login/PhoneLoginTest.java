/*
 * Opens the phone-login page and checks that a ten-digit number is refused before any SMS is sent.
 * Then the right number receives a code, and login is refused until the terms box is ticked. After
 * that the game opens with the phone number as the username.
 */
package com.dorvolin.sdk.module.login;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneNumberAndSmsCodeLogIn() throws Exception {
        AppDriver.server();
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("tv_go_phone_login") != null, 30000));
        app.click("tv_go_phone_login");
        assertTrue(app.runUntil(() -> app.view("tv_send_vercode") != null, 10000));

        // Ten digits, one short, so the number check fails.
        app.type("et_phone", "1380013800");
        app.click("tv_send_vercode");
        // Asserted at once, so the check happens before any request.
        assertEquals(AccountRegisterTest.string("com_dorvolin_toast_phone_error"), ShadowToast.getTextOfLatestToast());
        app.type("et_phone", "13800138000");
        app.click("tv_send_vercode");
        // The server keeps each code it sends, keyed by phone, which is how the test reads it.
        assertTrue("no SMS sent", app.runUntil(() -> GameServer.smsCode("13800138000") != null, 20000));
        app.type("et_vercode", GameServer.smsCode("13800138000"));
        app.click("btn_login");
        // The terms are checked on login, not when the code is sent.
        assertEquals(AccountRegisterTest.string("com_dorvolin_toast_remind_read_term"), ShadowToast.getTextOfLatestToast());
        app.click("cb_term");
        app.click("btn_login");
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
        // The phone number itself becomes the username in the game URL.
        assertTrue(app.gameUrl(), app.gameUrl().contains("username=13800138000"));
    }
}
