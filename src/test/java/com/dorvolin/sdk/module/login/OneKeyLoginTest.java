package com.dorvolin.sdk.module.login;

import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void carrierUnavailableOpensRegister() throws Exception {
        AppDriver.server();
        GameServer.oneClickLogin = true;
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue("no register page", app.runUntil(() -> app.view("btn_enter_game") != null
                && ((TextView) app.view("et_account")).length() > 0, 30000));
        assertTrue(PhoneNumberAuthHelper.calls.toString(), PhoneNumberAuthHelper.calls.contains("checkEnvAvailable 2"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameServer.requests("index/oneClickLogin").size());
    }
}
