/*
 * Checks that a loaded game page can log out. After login, the page's load is driven through its
 * WebViewClient so the view shows. Once enough looper time has passed, the page's logout call must
 * lead to a new top activity with a login entry view while the game view is hidden.
 */
package com.dorvolin.h5;

import android.webkit.WebView;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePageLogoutTest {

    /** Android.logout() on the game page hides it and brings the login screen back. */
    @Test
    public void gamePageLoadsThenLogoutReturnsToLogin() throws Exception {
        AppDriver.server().addAccount("leaver01", "secret01");
        AppDriver driver = new AppDriver();
        String url = driver.startAndLogin("leaver01", "secret01");
        MainActivity main = driver.main();
        WebView webView = AppDriver.findWebView(main.getWindow().getDecorView());

        // The WebView's start and finish callbacks are called directly; this is the step that
        // makes the game view shown.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertTrue(webView.isShown());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the player plays a while: login's 2 s guard ends
        driver.page().logout();
        // Either login entry counts, the account link or the form's button, and the new top
        // activity must differ from MainActivity; the limit passed is 30000.
        assertTrue("login screen again", driver.runUntil(() -> driver.top() != main
                && (driver.view("tv_go_account_login") != null || driver.view("btn_login") != null), 30000));
        assertFalse(webView.isShown());
    }
}
