/*
 * Checks that a finished login passes the server's account data to the game through the SDK's
 * callback. The game Activity calls init, and the callback starts login once init succeeds. The
 * driver then fills in the account login form and waits on the main looper for onLoginSuccess.
 * Each field of the result is compared with the account created on the server.
 */
package com.dorvolin.template;

import android.app.Activity;

import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginResultTest {

    /**
     * Set by onLoginSuccess and read in the runUntil condition; it stays null until login
     * succeeds, so that wait ends only on success.
     */
    private LoginResult result;

    /** The official channel's login reaches a game's ISSWLCallback with the server's user data in each field. */
    @Test
    public void loginResultCarriesTheServerUser() throws Exception {
        // Adds the account to the shared game server, which AppDriver.server starts once and then
        // reuses; the token and user id checked below come from this account.
        GameServer.Account account = AppDriver.server().addAccount("player02", "secret01");
        AppDriver driver = new AppDriver();
        Activity game = driver.launch(Activity.class);
        SSWLSdkApi.getInstance().init(game, new ISSWLCallback() {
            // Login is asked for only after init reports success, so the login screens appear only
            // when init works.
            public void onInitSuccess() { SSWLSdkApi.getInstance().login(game); }
            public void onInitFail(String msg) { }
            public void onLoginSuccess(LoginResult loginResult) { result = loginResult; }
            public void onLoginFail(String msg) { }
            public void onLogout(boolean isAutoShowLogin) { }
            public void onChannelExit() { }
            public void onGameExit() { }
            public void onPaySuccess() { }
            public void onPayFail(String msg) { }
        });
        // The SDK may open on a screen with a link to account login or straight on the login form;
        // either view ends the wait.
        assertTrue(driver.runUntil(() -> driver.view("tv_go_account_login") != null || driver.view("btn_login") != null, 30000));
        if (driver.view("btn_login") == null) {
            driver.click("tv_go_account_login");
            driver.runUntil(() -> driver.view("btn_login") != null, 10000);
        }
        driver.type("et_account", "player02");
        driver.type("et_pwd", "secret01");
        driver.click("btn_login");
        assertTrue(driver.runUntil(() -> result != null, 30000));

        assertEquals(account.token, result.getToken());
        assertEquals(account.userId, result.getUserId());
        assertEquals("player02", result.getUserName());
        // The test expects the server to report this account as 30 years old, with the underage
        // flag at 0.
        assertEquals(30, result.getAge());
        assertEquals(0, result.getUnderage());
        // Only the prefix is compared, so the URL may carry more after GameServer.GAME_URL; the
        // full URL is the failure message.
        assertTrue(result.getGameUrl(), result.getGameUrl().startsWith(GameServer.GAME_URL));
    }
}
