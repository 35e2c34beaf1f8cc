/*
 * Opens the account-login page, tries a wrong password and expects the server's message as a toast
 * with no game URL. It then retypes the right password in the same form and expects a game URL
 * carrying the username.
 */
package com.dorvolin.sdk.module.login;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheRightOneLogsIn() throws Exception {
        AppDriver.server().addAccount("player02", "secret02");
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        // 30 s covers the app's start-up before the first login screen is built.
        assertTrue(app.runUntil(() -> app.view("tv_go_account_login") != null, 30000));
        app.click("tv_go_account_login");
        assertTrue(app.runUntil(() -> app.view("btn_login") != null, 10000));

        app.type("et_account", "player02");
        app.type("et_pwd", "wrong02");
        app.click("btn_login");
        // The toast text is the server's own reply, so it is compared verbatim.
        assertTrue(app.runUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A failed login must not open the game.
        assertNull(app.gameUrl());

        // Only the password field is retyped; the account name typed earlier stays.
        app.type("et_pwd", "secret02");
        app.click("btn_login");
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
        // The URL is passed as the failure message, so a mismatch prints it.
        assertTrue(app.gameUrl(), app.gameUrl().contains("username=player02"));
    }
}
