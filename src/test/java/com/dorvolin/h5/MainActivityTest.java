/*
 * Checks that logging in from a cold start makes MainActivity load the configured game page URL;
 * the URL doubles as the assertion message, so a mismatch prints it.
 */
package com.dorvolin.h5;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loginFromStartLoadsTheGameUrl() throws Exception {
        AppDriver.server().addAccount("player01", "secret01");
        String url = new AppDriver().startAndLogin("player01", "secret01");
        assertTrue(url, url.startsWith("https://static.demo.example/game/index.html"));
    }
}
