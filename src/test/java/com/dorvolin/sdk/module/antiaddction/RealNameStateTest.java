/*
 * Logs in a 16-year-old account and asks the page's bridge for the real-name state through
 * verifyIdCard, passing a callback name. It then checks that the answer comes back to the WebView
 * as a javascript: URL that calls that callback with a JSON string.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.webkit.WebView;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameStateTest {

    @Test
    public void androidVerifyIdCardAnswersTheStoredState() throws Exception {
        GameServer.Account account = AppDriver.server().addAccount("teen0001", "secret01");
        account.age = 16;
        final AppDriver app = new AppDriver();
        app.startAndLogin("teen0001", "secret01");
        final WebView webView = AppDriver.findWebView(app.main().getWindow().getDecorView());
        // The answer comes back asynchronously as a load on the game's WebView, not as a return
        // value.
        app.page().verifyIdCard("onIdCard");
        // Waits for the first javascript: URL, since the game page itself was loaded with an
        // ordinary URL.
        assertTrue(app.runUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"), 5000));
        // is_verified is 1 for a new account, age 16 comes from the account above, and underage 1
        // follows from that age.
        assertEquals("javascript:onIdCard('{\"is_verified\":1,\"age\":16,\"underage\":1}')", shadowOf(webView).getLastLoadedUrl());
    }
}
