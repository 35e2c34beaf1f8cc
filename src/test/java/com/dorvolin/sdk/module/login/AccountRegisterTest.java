/*
 * Starts the app with no saved account and expects the register page with a generated account
 * name. It then checks the local validation: a bad name is refused, and the unticked terms box is
 * refused next. Once the terms are ticked, registration creates the server account and opens the
 * game. The test also checks that each reporter class recorded the registration and that the
 * device OAID was saved in preferences.
 */
package com.dorvolin.sdk.module.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.testing.AppDriver;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Test
    public void registerThePrefilledAccountFromStart() throws Exception {
        AppDriver.server();
        MdidSdkHelper.deviceOaid = "oaid-7731";
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        // The page must have a non-empty account field, which shows the name was filled in for the
        // user.
        assertTrue("no pre-filled register page", app.runUntil(() -> app.view("btn_enter_game") != null
                && ((TextView) app.view("et_account")).length() > 0, 30000));
        // Any toast at all here would come from a one-key sign-in failure, which must not be
        // shown.
        assertNull("one-key sign-in is off, yet its failure was shown", ShadowToast.getTextOfLatestToast());
        // The generated name is kept so it can be typed back after the bad one.
        String name = ((TextView) app.view("et_account")).getText().toString();
        assertFalse(((CheckBox) app.view("cb_term")).isChecked());

        // A name with a space and a capital letter; the toast is asserted at once, with no wait
        // for a server reply.
        app.type("et_account", "Bad Name");
        app.click("btn_enter_game");
        assertEquals(string("com_dorvolin_toast_account_error"), ShadowToast.getTextOfLatestToast());
        // With a valid name the next refusal is the unread terms, asserted at once as well.
        app.type("et_account", name);
        app.click("btn_enter_game");
        assertEquals(string("com_dorvolin_toast_remind_read_term"), ShadowToast.getTextOfLatestToast());

        app.click("cb_term");
        app.click("btn_enter_game");
        assertTrue("no game URL", app.runUntil(() -> app.gameUrl() != null, 30000));
        // The registration reached the server, which now holds an account under the generated
        // name.
        assertNotNull(GameServer.account(name));
        String userId = GameServer.account(name).userId;
        // The game URL carries the server-assigned user id of the new account.
        assertTrue(app.gameUrl(), app.gameUrl().contains("user_id=" + userId));
        // the registration reaches each configured reporter, with the OAID the device's identifier service gave
        assertTrue(GDTAction.events.toString(), GDTAction.events.containsAll(Arrays.asList("setUserUniqueId " + userId, "REGISTER 普通账号 true")));
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.contains("onRegister"));
        assertTrue(BaiduAction.events.toString(), BaiduAction.events.containsAll(Arrays.asList("REGISTER", "setOaid oaid-7731")));
        assertTrue(AppLog.events.toString(), AppLog.events.contains("register 普通账号 true"));
        assertTrue(GismSDK.events.toString(), GismSDK.events.contains("register registerType=普通账号 success=true"));
        assertTrue(TCAgent.events.toString(), TCAgent.events.contains("event 注册"));
        // The OAID is also stored in the app's preferences.
        assertEquals("oaid-7731", PrefsUtil.getOaid(RuntimeEnvironment.getApplication()));
    }

    /**
     * Reads an SDK string resource by name; PhoneLoginTest uses it too.
     */
    static String string(String name) {
        return ResourceUtil.getString(RuntimeEnvironment.getApplication(), name);
    }
}
