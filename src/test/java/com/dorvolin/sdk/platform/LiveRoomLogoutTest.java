package com.dorvolin.sdk.platform;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import gameserver.GameServer;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Logging out stops the live room's polling (a test class of its own: the live room keeps its state per process). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLogoutTest {

    @Test
    public void logoutStopsTheLiveRoomPolling() throws Exception {
        AppDriver.server().addAccount("viewer02", "secret02");
        GameServer.live = true;
        final AppDriver app = new AppDriver();
        app.startAndLogin("viewer02", "secret02");
        app.page().roleLevel("{\"server_id\":\"s9\",\"server_name\":\"Cloud Peak\",\"role_id\":\"r-1\","
                + "\"role_name\":\"Yun\",\"level\":6,\"time\":\"1700000000\"}");
        assertTrue(app.runUntil(() -> !GameServer.requests("livePlay/getPullFlowInfo").isEmpty(), 20000));
        Timer polling = ReflectionHelpers.getField(LiveRoomManager.getInstance(), "liveCheckTimer");
        app.page().logout();
        app.runUntil(() -> false, 500);
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> polling.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }
}
