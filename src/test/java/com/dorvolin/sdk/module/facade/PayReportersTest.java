package com.dorvolin.sdk.module.facade;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.dorvolin.h5.JsBridge;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.testing.AppDriver;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A paid order from the game page is reported as a purchase to each configured reporter. */
@RunWith(RobolectricTestRunner.class)
public class PayReportersTest {

    private static final String PAY = "{\"user_id\":\"1\",\"game_role_id\":\"r1\",\"game_role_name\":\"Hero\","
            + "\"game_role_level\":\"1\",\"cp_trade_sn\":\"cp1\",\"money\":\"6\",\"extinfo\":\"\",\"money_type\":\"CNY\","
            + "\"goods_id\":\"g1\",\"goods_name\":\"Gems\",\"goods_desc\":\"60%20gems\",\"server\":\"1\"}";

    @Test
    public void paidOrderReachesEachConfiguredReporter() throws Exception {
        AppDriver.server().addAccount("payer07", "secret07");
        final AppDriver app = new AppDriver();
        app.startAndLogin("payer07", "secret07");
        JsBridge page = (JsBridge) shadowOf(RoleReportersTest.findWebView(
                RoleReportersTest.backOnGamePage(app).getWindow().getDecorView())).getJavascriptInterface("Android");
        page.h5Pay(PAY);
        assertTrue(app.runUntil(() -> app.top() instanceof PayActivity && GameServer.lastOrder() != null, 20000));
        GameServer.lastOrder().paid = true;
        app.click("iv_close");
        assertTrue(GDTAction.events.toString(), app.runUntil(() -> GDTAction.events.contains("PURCHASE Gems g1 600 true"), 20000));
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.contains("onPay 6.0"));
        assertTrue(AppLog.events.toString(), AppLog.events.contains("purchase Gems g1 6 true"));
        assertTrue(GismSDK.events.toString(), GismSDK.events.contains("pay contentName=Gems payAmount=6.0 success=true"));
        assertTrue(BaiduAction.events.toString(), BaiduAction.events.contains("PURCHASE {\"purchase_money\":600}"));
    }
}
