package com.dorvolin.sdk.api;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.model.PayResult;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.template.ActivityLifecycleTracker;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    /** From the start: the splash, the SDK's init through the server, and its login screen. */
    @Test
    public void initFromStartReachesTheLoginScreen() throws Exception {
        AppDriver.server();
        MdidSdkHelper.deviceOaid = "oaid-0042";
        final AppDriver driver = new AppDriver();
        MainActivity main = driver.launch(MainActivity.class);
        int splash = main.getResources().getIdentifier("com_dorvolin_h5_login_page", "drawable", main.getPackageName());
        assertEquals(splash, shadowOf(main.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(main.getComponentName(), ActivityLifecycleTracker.targetComponent);
        assertTrue(driver.runUntil(() -> driver.top() instanceof PageContainerActivity, 30000));
        // permissions were asked and answered (the driver grants only what the app requests)
        assertEquals(PackageManager.PERMISSION_GRANTED,
                RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        List<Map<String, String>> init = GameServer.requests("sys/gameInitByAndroid");
        assertEquals(1, init.size());
        assertEquals("oaid-0042", init.get(0).get("oaid"));
        // the OAID came through the listener; the "result follows in the listener" code is no failure
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("-----> RequestData.OAID fail")));
        assertTrue(driver.runUntil(() -> GameServer.requests("index/active").size() == 1, 5000));
        assertEquals("oaid-0042", GameServer.requests("index/active").get(0).get("oaid"));
        // the reply's settings are stored
        assertEquals(GameServer.SDK_H5_URL,
                PrefsUtil.getSswlPrefs(RuntimeEnvironment.getApplication()).getString("sdk_h5_url", null));
        assertEquals(1, PrefsUtil.getSswlInt(RuntimeEnvironment.getApplication(), "active_state"));
        // once the init activity has finished, a pay outcome the server is asked for still reaches the game
        main.finish();
        SharedRefs.sdkListener.onPaySuccess(new PayResult("", "no-such-order", true));
        assertTrue(driver.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("支付失败：order not found")), 20000));
    }
}
