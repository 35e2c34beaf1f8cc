/*
 * Starts an H5 payment through the JavaScript bridge and checks the created order and the pay
 * page. Closing the page unpaid reports failure with the server's message. A second payment,
 * marked paid on the server before closing, reports success. The test then checks that each
 * reporter class recorded the purchase.
 */
package com.dorvolin.sdk.module.pay;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class H5PayTest {

    /**
     * The money field is the string "6", which the order and the reporters are checked against.
     */
    private static final String PAY = "{\"user_id\":\"1\",\"game_role_id\":\"r1\",\"game_role_name\":\"Hero\","
            + "\"game_role_level\":\"1\",\"cp_trade_sn\":\"cp1\",\"money\":\"6\",\"extinfo\":\"\",\"money_type\":\"CNY\","
            + "\"goods_id\":\"g1\",\"goods_name\":\"Gems\",\"goods_desc\":\"60%20gems\",\"server\":\"1\"}";

    @Test
    public void h5PayCreatesTheOrderShowsItsPageAndReportsTheQueriedResult() throws Exception {
        AppDriver.server().addAccount("payer01", "secret01");
        final AppDriver app = new AppDriver();
        app.startAndLogin("payer01", "secret01");
        JsBridge bridge = app.page();
        bridge.h5Pay(PAY);
        // Both the pay page and a server order are needed before the page is closed.
        assertTrue(app.runUntil(() -> app.top() instanceof PayActivity && GameServer.lastOrder() != null, 20000));
        // The order's money parses back to 6.0.
        assertEquals(6.0, Double.parseDouble(GameServer.lastOrder().money), 0);
        // Closing the page queries the order; this order is still unpaid, so failure is logged.
        app.click("iv_close");
        assertTrue(app.runUntil(() -> logged("支付失败：order not paid"), 20000));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // SdkApiImpl.pay ignores a second tap within 2 s
        // The first order is kept so the new one can be told apart by reference.
        final GameServer.Order first = GameServer.lastOrder();
        bridge.h5Pay(PAY);
        assertTrue(app.runUntil(() -> app.top() instanceof PayActivity && GameServer.lastOrder() != first, 20000));
        // Marking the order paid before closing makes the result query answer success.
        GameServer.lastOrder().paid = true;
        app.click("iv_close");
        assertTrue(app.runUntil(() -> logged("支付成功"), 20000));
        // a paid order is reported as a purchase to each configured reporter
        assertTrue(GDTAction.events.toString(), app.runUntil(() -> GDTAction.events.contains("PURCHASE Gems g1 600 true"), 20000));
        // The amount is passed as a double, hence 6.0.
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.contains("onPay 6.0"));
        assertTrue(AppLog.events.toString(), AppLog.events.contains("purchase Gems g1 6 true"));
        assertTrue(GismSDK.events.toString(), GismSDK.events.contains("pay contentName=Gems payAmount=6.0 success=true"));
        assertTrue(BaiduAction.events.toString(), BaiduAction.events.contains("PURCHASE {\"purchase_money\":600}"));
    }

    /**
     * Needs only a prefix match, since the failure message carries the server's reason after the
     * colon.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
