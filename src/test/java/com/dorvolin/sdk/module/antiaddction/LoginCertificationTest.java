/*
 * Checks login for an account that is not verified. After the form is sent, the SDK holds the
 * login in LoginResultNotifier.pendingResponse, opens CertificationActivity and loads no game URL.
 * Commits with an empty name or an ID number of the wrong length each show a toast. A valid commit
 * lets the login finish: the game's callback is told once with age 16 and underage 1, the play
 * limit goes to a started service, and the server and prefs store the result.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.content.Intent;

import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.module.login.LoginResultNotifier;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginCertificationTest {

    @Test
    public void anUnverifiedLoginWaitsForCertificationThenCompletes() throws Exception {
        // verified = false is what sends this login through certification.
        AppDriver.server().addAccount("minor001", "secret01").verified = false;
        final AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("tv_go_account_login") != null || app.view("btn_login") != null, 30000));
        // The SDK may open on the account link or on the form; the link is clicked only when the
        // form's button is not already there.
        if (app.view("btn_login") == null) {
            app.click("tv_go_account_login");
        }
        // What the game is told: MainActivity's callback, seen through a recording proxy.
        Field field = Class.forName("com.dorvolin.template.SdkApiImpl").getDeclaredField("apiCallback");
        field.setAccessible(true);
        final ISSWLCallback game = (ISSWLCallback) field.get(null);
        final List<LoginResult> told = new ArrayList<>();
        // The proxy records each onLoginSuccess argument and forwards every call to the original
        // callback, so MainActivity still reacts.
        field.set(null, Proxy.newProxyInstance(ISSWLCallback.class.getClassLoader(), new Class<?>[]{ISSWLCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLoginSuccess")) {
                        told.add((LoginResult) args[0]);
                    }
                    return method.invoke(game, args);
                }));
        app.type("et_account", "minor001");
        app.type("et_pwd", "secret01");
        app.click("btn_login");
        assertTrue(app.runUntil(() -> app.top() instanceof CertificationActivity, 20000));
        assertNull(app.gameUrl());
        // The held login carries the entered user name.
        assertEquals("minor001", LoginResultNotifier.pendingResponse.getUserName());

        // The first commit has an empty name field.
        app.click("btn_commit");
        assertEquals("Please enter your real name", ShadowToast.getTextOfLatestToast());
        app.type("et_name", "Zhang San");
        // A 17-character number is rejected; the later 18-character one passes.
        app.type("et_idcard", "11010120100101123");
        app.click("btn_commit");
        assertEquals("Please enter a valid ID card number", ShadowToast.getTextOfLatestToast());

        // Set before the valid commit so that the reply carries a 45 minute limit.
        GameServer.playMinutes = 45;
        app.type("et_idcard", "110101201001011234");
        app.click("btn_commit");
        assertTrue(app.runUntil(() -> app.gameUrl() != null, 20000));
        // Exactly one success reached the game, and only after certification.
        assertEquals(1, told.size());
        assertEquals(16, told.get(0).getAge());
        assertEquals(1, told.get(0).getUnderage());
        Intent service = shadowOf(app.top().getApplication()).getNextStartedService();
        assertEquals(45, service.getIntExtra("limit_total_play_time", 0));
        // The name typed into the form is stored on the server's account.
        assertEquals("Zhang San", GameServer.account("minor001").name);
        assertEquals(1, PrefsUtil.getSswlPrefs(app.top()).getInt("is_verified", 0));
        // Prefs record the verified flag and the age.
        assertEquals(16, PrefsUtil.getSswlPrefs(app.top()).getInt("age", 0));
    }
}
