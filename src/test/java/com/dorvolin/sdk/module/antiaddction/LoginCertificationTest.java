package com.dorvolin.sdk.module.antiaddction;

import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginCertificationTest {

    @Test
    public void anUnverifiedLoginWaitsForCertificationThenCompletes() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver.server().addAccount("minor001", "secret01").verified = false;
        final AppDriver app = new AppDriver();
        try {
            app.startAndLogin("minor001", "secret01");
        } catch (AssertionError e) {
            // expected: no game URL until certification is done
        }
        assertTrue(app.top() instanceof CertificationActivity);
        assertNull(app.gameUrl());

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
        Thread.sleep(30000);
    }
}
