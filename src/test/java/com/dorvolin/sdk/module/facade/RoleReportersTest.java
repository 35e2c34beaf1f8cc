package com.dorvolin.sdk.module.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.dorvolin.h5.JsBridge;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in, then the game page's role reports (create, enter server, level up), reach each
 * configured reporter; the after-login routine runs once.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleReportersTest {

    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"level\":5,\"profession\":\"mage\",\"vip_level\":1,\"time\":\"1700000000\"}";

    @Test
    public void loginAndRoleReportsReachEachConfiguredReporter() throws Exception {
        String userId = AppDriver.server().addAccount("player07", "secret07").userId;
        AppDriver app = new AppDriver();
        app.startAndLogin("player07", "secret07");
        // the server says this is the account's first game login: it counts as a registration
        assertTrue(GDTAction.events.toString(), GDTAction.events.containsAll(
                Arrays.asList("setUserUniqueId " + userId, "REGISTER 普通账号 true")));
        assertTrue(TCAgent.events.toString(), TCAgent.events.contains("event 注册"));
        // back on the game page after the login screen closes, the after-login routine runs once
        MainActivity main = backOnGamePage(app);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(app.runUntil(() -> GameServer.requests("index/postPlayTime").size() == 1, 10000));
        assertEquals(1, GameServer.requests("notice/getHotNewGameNoticeList").size());

        JsBridge page = (JsBridge) shadowOf(findWebView(main.getWindow().getDecorView())).getJavascriptInterface("Android");
        page.createRole(ROLE);
        page.serverLogin(ROLE);
        page.roleLevel(ROLE.replace("\"level\":5", "\"level\":6"));
        assertTrue(GDTAction.events.toString(), GDTAction.events.containsAll(Arrays.asList("CREATE_ROLE Hero", "UPDATE_LEVEL 6")));
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.containsAll(Arrays.asList(
                "onGameCreateRole mage", "reportGameServer DedicatedServer", "onGameUpgradeRole 6")));
        assertTrue(AppLog.events.toString(), AppLog.events.containsAll(Arrays.asList("create_gamerole r1", "update_level 6")));
        assertTrue(GismSDK.events.toString(), GismSDK.events.containsAll(Arrays.asList("role", "upgrade level=6")));
    }

    /** Android resumes the game page when the login screen above it finishes; the driver leaves that to the test. */
    public static MainActivity backOnGamePage(AppDriver app) {
        for (ActivityController<? extends Activity> c : app.activities) {
            if (c.get() instanceof MainActivity) {
                c.pause().resume();
                return (MainActivity) c.get();
            }
        }
        throw new AssertionError("no game page");
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
