/*
 * Checks both paths a role report can take. Role calls from the page reach RoleHolder marked as
 * from H5, and they reach every analytics reporter, but the game server gets no request for them.
 * Roles sent through SSWLSdkApi.uploadUserData each produce one server request on the route that
 * matches their type.
 */
package com.dorvolin.h5;

import com.bytedance.applog.AppLog;
import com.dorvolin.sdk.util.RoleHolder;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.testing.AppDriver;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /**
     * The routes are in the same order as the role types below, so ROUTES[i] pairs with role level
     * i + 1.
     */
    private static final String[] ROUTES = {"index/createRole", "index/serverLogin", "index/roleLevel"};

    /**
     * The page's role calls reach the SDK marked as from H5, for which the SDK sends no server
     * report (the H5 game's side reports them), and each configured reporter; a role reported
     * through SSWLSdkApi reaches the server on the route of its type.
     */
    @Test
    public void pageRolesReachSdkAndApiRolesReachServer() throws Exception {
        AppDriver.server().addAccount("roles01", "secret01");
        AppDriver driver = new AppDriver();
        driver.startAndLogin("roles01", "secret01");
        MainActivity main = driver.main();
        JsBridge page = driver.page();
        // %d takes the level; the three page calls differ only there.
        String role = "{\"server_id\":\"1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"level\":%d,\"profession\":\"warrior\",\"vip_level\":0,\"time\":\"1700000000\"}";

        page.createRole(String.format(role, 1));
        page.serverLogin(String.format(role, 1));
        page.roleLevel(String.format(role, 2));
        // A condition that never holds runs the looper for the full 1500, giving the reporters
        // time to record their events.
        driver.runUntil(() -> false, 1500);
        assertEquals("Hero", RoleHolder.getRoleInfo().getRoleName());
        // The last call wins: roleLevel came after createRole and serverLogin, so the stored level
        // is 2.
        assertEquals(2, RoleHolder.getRoleInfo().getRoleLevel());
        assertTrue(RoleHolder.getRoleInfo().isFromH5());
        // Each reporter keeps a public events list; containsAll checks only presence, not order or
        // repeats, and the list is the failure message.
        assertTrue(GDTAction.events.toString(), GDTAction.events.containsAll(Arrays.asList("CREATE_ROLE Hero", "UPDATE_LEVEL 2")));
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.containsAll(Arrays.asList(
                "onGameCreateRole warrior", "reportGameServer DedicatedServer", "onGameUpgradeRole 2")));
        assertTrue(AppLog.events.toString(), AppLog.events.containsAll(Arrays.asList("create_gamerole r1", "update_level 2")));
        assertTrue(GismSDK.events.toString(), GismSDK.events.containsAll(Arrays.asList("role", "upgrade level=2")));
        // None of the three page calls reached the server.
        for (String route : ROUTES) {
            assertEquals(route, 0, GameServer.requests(route).size());
        }

        // types[i] is sent with level i + 1, so create is 1, enter server 2 and level up 3, which
        // is the ROUTES order.
        String[] types = {RoleParam.TYPE_CREATE_ROLE, RoleParam.TYPE_ENTER_SERVER, RoleParam.TYPE_LEVEL_UP};
        for (int i = 0; i < types.length; i++) {
            SSWLSdkApi.getInstance().uploadUserData(main, new RoleParam().setType(types[i]).setServerId("1")
                    .setServerName("S1").setRoleId("r1").setRoleName("Hero").setRoleLevel(i + 1));
        }
        // The wait ends once the three routes hold 3 requests between them.
        assertTrue(driver.runUntil(() -> GameServer.requests("index/createRole").size()
                + GameServer.requests("index/serverLogin").size() + GameServer.requests("index/roleLevel").size() == 3, 10000));
        for (int i = 0; i < ROUTES.length; i++) {
            assertEquals(ROUTES[i], 1, GameServer.requests(ROUTES[i]).size());
            assertEquals("r1", GameServer.requests(ROUTES[i]).get(0).get("role_id"));
            // For example, index/serverLogin must get role_level "2", the level sent with
            // TYPE_ENTER_SERVER.
            assertEquals(String.valueOf(i + 1), GameServer.requests(ROUTES[i]).get(0).get("role_level"));
        }
    }
}
