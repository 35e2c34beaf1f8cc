package com.dorvolin.sdk.platform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvolin.live.impl.AudienceManagerImpl;
import com.dorvolin.testing.AppDriver;
import com.tencent.live2.V2TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With the shipped config (im.sdkAppId, open platform "sswl"): a role upgrade from the game page
 * hands the role to the live module, polls the live notice and the room, shows the entrance, and
 * entering plays the room's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void roleUpgradeShowsTheLiveEntranceAndEnteringPlaysTheRoom() throws Exception {
        AppDriver.server().addAccount("viewer01", "secret01");
        GameServer.live = true;
        final AppDriver app = new AppDriver();
        app.startAndLogin("viewer01", "secret01");
        app.page().roleLevel("{\"server_id\":\"s9\",\"server_name\":\"Cloud Peak\",\"role_id\":\"r-5521\","
                + "\"role_name\":\"Yun Xi\",\"level\":6,\"time\":\"1700000000\"}");
        assertEquals("s9/Cloud Peak/r-5521/Yun Xi", ReflectionHelpers.getField(AudienceManagerImpl.getInstance(), "roleInfo"));
        assertTrue(app.runUntil(() -> shown("进入直播间") != null && shown("Demo anchor 20:00") != null, 20000));
        assertEquals(1, GameServer.requests("livePlay/getLiveNoticeInfo").size());
        assertEquals("1400000001", GameServer.requests("livePlay/getPullFlowInfo").get(0).get("sdk_app_id"));

        shown("进入直播间").performClick();
        assertTrue(V2TXLivePlayer.calls.toString(),
                V2TXLivePlayer.calls.contains("startLivePlay https://static.demo.example/live/room1.flv"));
        // while watching, the online time of the room's group is reported
        assertTrue(app.runUntil(() -> GameServer.requests("livePlay/reportGroupUserTime").size() == 1, 10000));
        assertEquals("room1", GameServer.requests("livePlay/reportGroupUserTime").get(0).get("group_id"));
    }

    /** The text view (in any window shown, popups included) whose text contains this, or null. */
    private static View shown(String text) {
        Object windows = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                LiveRoomTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        for (View root : ReflectionHelpers.<List<View>>getField(windows, "mViews")) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
