/*
 * Logs in once and closes the app, then launches it again. The second start must reach the game
 * through one token check for the saved account with no screen, adding no password login.
 */
package com.dorvolin.sdk.module.login;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {

    @Test
    public void nextStartLogsInByTheSavedTokenWithoutAScreen() throws Exception {
        AppDriver.server().addAccount("tokenuser1", "secret01");
        AppDriver first = new AppDriver();
        first.startAndLogin("tokenuser1", "secret01");
        // Finishing the activity and waiting until none is left ends the first run.
        first.top().finish();
        first.runUntil(() -> first.top() == null, 5000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a user takes more than the 2 s login guard to start again

        AppDriver next = new AppDriver();
        next.launch(MainActivity.class);
        // No view is clicked: the game URL must come from the saved token alone.
        assertTrue("no game URL", next.runUntil(() -> next.gameUrl() != null, 30000));
        // Exactly one token check, carrying the saved username.
        assertEquals(1, GameServer.requests("index/checkToken").size());
        assertEquals("tokenuser1", GameServer.requests("index/checkToken").get(0).get("username"));
        // The only login request is the first run's, so the second start did not log in by
        // password.
        assertEquals(1, GameServer.requests("index/login").size());
    }
}
