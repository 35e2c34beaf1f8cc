/*
 * Logs in with an account whose server reply asks for a dynamic password and expects the page of
 * digit boxes instead of the game. It then fills in the server's code one digit per box and
 * expects the game URL, after which the server has cleared the code.
 */
package com.dorvolin.sdk.module.login;

import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicLoginTest {

    @Test
    public void loginReplyAskingForTheDynamicPasswordOpensItsPage() throws Exception {
        // The flag makes the server's login reply ask for the dynamic password instead of
        // finishing the login.
        AppDriver.server().addAccount("otpuser01", "secret03").dynamicPassword = true;
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("tv_go_account_login") != null, 30000));
        app.click("tv_go_account_login");
        assertTrue(app.runUntil(() -> app.view("btn_login") != null, 10000));
        app.type("et_account", "otpuser01");
        app.type("et_pwd", "secret03");
        app.click("btn_login");
        // ll_et4 is the container that holds the digit boxes.
        assertTrue("no dynamic password page", app.runUntil(() -> app.view("ll_et4") != null, 20000));
        // The game must not open before the code is entered.
        assertNull(app.gameUrl());

        // The code is read from the server's account, where the login request left it.
        String code = GameServer.account("otpuser01").otpCode;
        ViewGroup boxes = (ViewGroup) app.view("ll_et4");
        // One character per child box; the code must be at least as long as the box count, or
        // substring throws.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // No button is clicked, so filling the boxes alone must send the code.
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
        // A used code is cleared on the server.
        assertNull(GameServer.account("otpuser01").otpCode);
    }
}
