/*
 * Sends two pay requests through the bridge. An empty price must not reach the server at all,
 * while a price of 0 reaches it and is refused, with the reason both logged and shown as a toast.
 * No order is created in either case.
 */
package com.dorvolin.sdk.module.pay;

import com.dorvolin.h5.JsBridge;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks a pay request meets: the page's price must be whole yuan, the server refuses an amount of 0. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestCheckTest {

    /**
     * Builds a pay request with only the given price varying; it has no user_id or level fields.
     */
    private static String pay(String money) {
        return "{\"game_role_id\":\"r1\",\"game_role_name\":\"Hero\",\"cp_trade_sn\":\"cp1\",\"money\":\"" + money
                + "\",\"goods_id\":\"g1\",\"goods_name\":\"Gems\",\"goods_desc\":\"gems\",\"server\":\"1\"}";
    }

    @Test
    public void aMissingOrZeroPriceCreatesNoOrder() throws Exception {
        AppDriver.server().addAccount("payer02", "secret02");
        final AppDriver app = new AppDriver();
        app.startAndLogin("payer02", "secret02");
        JsBridge bridge = app.page();

        // An empty price must stop the request before it reaches the server.
        bridge.h5Pay(pay(""));
        // The condition is never true, so this just runs the app for one second before checking
        // that nothing was sent.
        app.runUntil(() -> false, 1000);
        // No payOrder request was made.
        assertTrue(GameServer.requests("index/payOrder").isEmpty());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // SdkApiImpl.pay ignores a second tap within 2 s
        bridge.h5Pay(pay("0"));
        // The reason shows 0.0, so the price was sent as a double.
        assertTrue(app.runUntil(() -> logged("支付失败：bad amount: 0.0"), 20000));
        // The same reason is also shown as a toast.
        assertEquals("bad amount: 0.0", ShadowToast.getTextOfLatestToast());
        // No order was created on the server.
        assertNull(GameServer.lastOrder());
    }

    /**
     * Needs only a prefix match on the message of a captured log entry.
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
