package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeReportTest {

    @Test
    public void afterLoginTheReportShowsTheCountdown() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver.server().addAccount("teen0002", "secret01").age = 16;
        GameServer.playMinutes = 45;
        final AppDriver app = new AppDriver();
        app.startAndLogin("teen0002", "secret01");
        final Activity game = app.top();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(app.runUntil(() -> countdown(game) != null, 10000));
        assertEquals(1, GameServer.requests("index/postPlayTime").size());
        assertTrue(countdown(game).getText().toString(), countdown(game).getText().toString().contains("45"));
    }

    static TextView countdown(Activity activity) {
        int id = activity.getResources().getIdentifier("tv_time", "id", activity.getPackageName());
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v.findViewById(id) != null) {
                return v.findViewById(id);
            }
        }
        return null;
    }
}
