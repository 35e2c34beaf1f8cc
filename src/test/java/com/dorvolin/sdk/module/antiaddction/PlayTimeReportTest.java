/*
 * Checks the play-time report that follows a login for a 16 year old account. The server's play
 * minutes must show in a countdown window that holds tv_time. Exactly one postPlayTime request is
 * sent, and AntiAddictionService is started with the same limit. When the countdown's window is
 * removed, the next show call must add it again.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.module.antiaddction.playtime.ExperienceCountdown;
import com.dorvolin.template.services.AntiAddictionService;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeReportTest {

    @Test
    public void afterLoginThePlayTimeReportShowsTheCountdown() throws Exception {
        AppDriver.server().addAccount("teen0002", "secret01").age = 16;
        // Set before login, so that the login reply and the play-time report carry 45.
        GameServer.playMinutes = 45;
        final AppDriver app = new AppDriver();
        app.startAndLogin("teen0002", "secret01");
        final Activity game = app.main();
        // The countdown is added to a window asynchronously, so the test waits for it.
        assertTrue(app.runUntil(() -> countdown(game) != null, 10000));
        assertEquals(1, GameServer.requests("index/postPlayTime").size());
        // The text is also the failure message; it must contain the 45 minutes.
        assertTrue(countdown(game).getText().toString(), countdown(game).getText().toString().contains("45"));
        // the template layer keeps its own count of the limit the login reply gave
        Intent service = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(AntiAddictionService.class.getName(), service.getComponent().getClassName());
        assertEquals(45, service.getIntExtra("limit_total_play_time", 0));
        // a countdown whose window went with its activity is shown again by the next report
        game.getWindowManager().removeViewImmediate(countdown(game).getRootView());
        ExperienceCountdown.getInstance().show(30, 1);
        // The lookup runs again on the window manager, so a view found here comes from a newly
        // added window, now showing 30.
        assertTrue(countdown(game) != null && countdown(game).getText().toString().contains("30"));
    }

    /**
     * Searches every view the shadow window manager holds for the tv_time id and returns the first
     * match, or null when no window has one.
     */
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
