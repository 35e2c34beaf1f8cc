package com.dorvolin.sdk.module.facade;

import android.widget.CheckBox;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.testing.AppDriver;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering on the SDK's first screen reports the registration to every reporter the shipped config sets up. */
@RunWith(RobolectricTestRunner.class)
public class RegisterReportersTest {

    @Test
    public void registerReachesEachConfiguredReporterWithTheDeviceOaid() throws Exception {
        AppDriver.server();
        MdidSdkHelper.deviceOaid = "oaid-7731";
        final AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        assertTrue(app.runUntil(() -> app.view("btn_enter_game") != null, 30000));
        ((CheckBox) app.view("cb_term")).setChecked(true);
        app.click("btn_enter_game");
        assertTrue(app.runUntil(() -> app.gameUrl() != null, 30000));

        String userId = GameServer.account(GameServer.requests("index/reg").get(0).get("username")).userId;
        assertTrue(GDTAction.events.toString(), GDTAction.events.contains("setUserUniqueId " + userId));
        assertTrue(GDTAction.events.toString(), GDTAction.events.contains("REGISTER 普通账号 true"));
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.contains("onRegister"));
        assertTrue(BaiduAction.events.toString(), BaiduAction.events.contains("REGISTER"));
        assertTrue(AppLog.events.toString(), AppLog.events.contains("register 普通账号 true"));
        assertTrue(GismSDK.events.toString(), GismSDK.events.contains("register registerType=普通账号 success=true"));
        assertTrue(TCAgent.events.toString(), TCAgent.events.contains("event 注册"));
        // the OAID the device's identifier service gave is kept and handed to the reporters that take it
        assertEquals("oaid-7731", PrefsUtil.getOaid(RuntimeEnvironment.getApplication()));
        assertTrue(BaiduAction.events.toString(), BaiduAction.events.contains("setOaid oaid-7731"));
    }
}
