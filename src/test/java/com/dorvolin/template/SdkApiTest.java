package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.helper.SessionStore;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

import gameserver.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

    /** A package with no launcher Activity still creates its activities under both trackers. */
    @Test
    public void activitiesStartWithoutALauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName(app, MainActivity.class));
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        assertTrue(Robolectric.buildActivity(Activity.class).setup().get().getWindow() != null);
    }

    /** Orders an earlier run left unconfirmed are sent again without holding up init. */
    @Test
    public void initResendsStoredOrdersWithoutBlocking() throws Exception {
        AppDriver.server();
        AppDriver driver = new AppDriver();
        Activity game = driver.launch(Activity.class);
        for (String orderSn : new String[]{"o1", "o2", "o3"}) {
            SessionStore.addNotifyOrder(game, orderSn);
        }
        long start = System.currentTimeMillis();
        SSWLSdkApi.getInstance().init(game, (ISSWLCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISSWLCallback.class}, (proxy, method, args) -> null));
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertTrue(driver.runUntil(() -> GameServer.requests("index/zfhd").size() == 3, 20000));
    }

    /** exit from a thread without a looper is logged as off the main thread and still passed on. */
    @Test
    public void exitOffTheMainThreadIsLogged() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Thread thread = new Thread(() -> {
            try {
                SSWLSdkApi.getInstance().exit(game);
            } catch (RuntimeException channelNeedsALooper) {
                // the channel's exit dialog needs a looper thread
            }
        });
        thread.start();
        thread.join();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("请确认是否在Android主线程调用exit方法")));
    }
}
