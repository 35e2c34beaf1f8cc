package com.dorvolin.h5;

import android.app.Dialog;
import android.webkit.WebView;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePageLogoutTest {

    /** The game page shows behind a loading dialog until it finishes; Android.logout() brings the login screen back. */
    @Test
    public void gamePageLoadsThenLogoutReturnsToLogin() throws Exception {
        AppDriver.server().addAccount("leaver01", "secret01");
        AppDriver driver = new AppDriver();
        String url = driver.startAndLogin("leaver01", "secret01");
        MainActivity main = GamePage.main(driver);
        WebView webView = GamePage.webView(main);

        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog2 && loading.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(loading.isShowing());
        assertTrue(webView.isShown());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the player plays a while: login's 2 s guard ends
        GamePage.bridge(main).logout();
        assertTrue("login screen again", driver.runUntil(() -> driver.top() != main
                && (driver.view("tv_go_account_login") != null || driver.view("btn_login") != null), 30000));
        assertFalse(webView.isShown());
    }
}
