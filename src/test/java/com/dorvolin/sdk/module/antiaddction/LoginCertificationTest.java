package com.dorvolin.sdk.module.antiaddction;

import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.module.login.LoginResultNotifier;
import com.dorvolin.sdk.util.PrefsUtil;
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
public class LoginCertificationTest {

    @Test
    public void anUnverifiedLoginWaitsForCertificationThenCompletes() throws Exception {
        AppDriver.server().addAccount("minor001", "secret01").verified = false;
        final AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("tv_go_account_login") != null || app.view("btn_login") != null, 30000));
        if (app.view("btn_login") == null) {
            app.click("tv_go_account_login");
        }
        app.type("et_account", "minor001");
        app.type("et_pwd", "secret01");
        app.click("btn_login");
        assertTrue(app.runUntil(() -> app.top() instanceof CertificationActivity, 20000));
        assertNull(app.gameUrl());
        assertEquals("minor001", LoginResultNotifier.pendingResponse.getUserName());

        app.click("btn_commit");
        assertEquals("Please enter your real name", ShadowToast.getTextOfLatestToast());
        app.type("et_name", "Zhang San");
        app.type("et_idcard", "11010120100101123");
        app.click("btn_commit");
        assertEquals("Please enter a valid ID card number", ShadowToast.getTextOfLatestToast());

        app.type("et_idcard", "110101201001011234");
        app.click("btn_commit");
        assertTrue(app.runUntil(() -> app.gameUrl() != null, 20000));
        assertEquals("Zhang San", GameServer.account("minor001").name);
        assertEquals(1, PrefsUtil.getSswlPrefs(app.top()).getInt("is_verified", 0));
        assertEquals(16, PrefsUtil.getSswlPrefs(app.top()).getInt("age", 0));
    }
}
