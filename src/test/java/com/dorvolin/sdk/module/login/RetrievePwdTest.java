/*
 * Resets a password by SMS from the account-login page. A phone bound to no account gets the
 * server's refusal, while the bound phone receives a code. The code and a new password reset the
 * account on the server, and the app returns to the login page. Logging in with the new password
 * then opens the game.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrievePwdTest {

    @Test
    public void resetPasswordBySmsThenLogInWithTheNewOne() throws Exception {
        // The phone bound here is where the reset code will be sent.
        AppDriver.server().addAccount("forgetful1", "oldpass01").phone = "13900139000";
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("tv_go_account_login") != null, 30000));
        app.click("tv_go_account_login");
        assertTrue(app.runUntil(() -> app.view("tv_go_retrieve_pwd") != null, 10000));
        app.click("tv_go_retrieve_pwd");
        assertTrue(app.runUntil(() -> app.view("btn_reset_pwd") != null, 10000));

        // A phone number no account is bound to.
        app.type("et_phone", "13700137000");
        app.click("tv_send_vercode");
        // The toast is the server's reply for an unbound phone.
        assertTrue(app.runUntil(() -> "no account is bound to this phone".equals(ShadowToast.getTextOfLatestToast()), 20000));
        app.type("et_phone", "13900139000");
        app.click("tv_send_vercode");
        // Waits until the server has recorded a code for the bound phone.
        assertTrue("no SMS sent", app.runUntil(() -> GameServer.smsCode("13900139000") != null, 20000));
        app.type("et_vercode", GameServer.smsCode("13900139000"));
        app.type("et_new_pwd", "newpass01");
        app.click("btn_reset_pwd");
        // A successful reset leads back to the login page.
        assertTrue("no login page", app.runUntil(() -> app.view("btn_login") != null, 20000));
        // The reset form must be gone from the window, not just covered by the login page.
        assertNull("the reset form is left in the window", app.view("btn_reset_pwd"));
        // The new password is stored on the server.
        assertEquals("newpass01", GameServer.account("forgetful1").password);

        // The account field is filled in here, since the test does not rely on it being kept.
        app.type("et_account", "forgetful1");
        app.type("et_pwd", "newpass01");
        app.click("btn_login");
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
    }
}
