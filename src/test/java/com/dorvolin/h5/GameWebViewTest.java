/*
 * Follows the game WebView through a page load and checks the page's clipboard call. The X5 view
 * around the system WebView stays INVISIBLE until onPageStarted, which also shows the H5 loading
 * dialog; onPageFinished closes it. With the view's own loading turned on, a redirect must not
 * leave any LoadingDialog up. getCopyText answers a plain callback name by loading a javascript:
 * URL that passes the clipboard text, and gives no answer to an argument that is not a plain name.
 */
package com.dorvolin.h5;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvolin.sdk.widget.dialog.LoadingDialog;
import com.dorvolin.sdk.widget.x5.X5WebView;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {

    /** The game page shows once it starts loading, with the loading dialog until it has finished; its clipboard call answers. */
    @Test
    public void gamePageLoadsAndItsClipboardCallAnswers() throws Exception {
        AppDriver.server().addAccount("player03", "secret03");
        AppDriver d = new AppDriver();
        String url = d.startAndLogin("player03", "secret03");
        MainActivity main = d.main();
        WebView web = AppDriver.findWebView(main.getWindow().getDecorView());
        View gameView = (View) web.getParent(); // the X5 view around the system one
        // Before any load starts, the game view is kept invisible.
        assertEquals(View.INVISIBLE, gameView.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog right after onPageStarted must be the H5 loading dialog, and it must
        // be showing.
        assertTrue(loading instanceof H5LoadingDialog && loading.isShowing());
        assertEquals(View.VISIBLE, gameView.getVisibility());
        client.onPageFinished(web, url);
        assertFalse(loading.isShowing());
        // with the view's own loading on, a redirect (two starts, one finish) leaves no loading up
        ((X5WebView) gameView).setShowLoading(true);
        client.onPageStarted(web, url, null);
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // Every dialog shown so far is checked, not just the latest, because either of the two
        // starts could have opened a LoadingDialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        }

        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "a b"));
        // The argument is the JavaScript function that receives the clipboard text; the answer
        // arrives as a loaded javascript: URL.
        d.page().getCopyText("game.onPaste");
        // Runs the looper until a javascript: URL is loaded, for at most 2000.
        d.runUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"), 2000);
        assertEquals("javascript:game.onPaste('YSti\n')", shadowOf(web).getLastLoadedUrl()); // "a+b" in Base64
        // This argument carries a call and a semicolon rather than a function name, so no URL must
        // be loaded for it.
        d.page().getCopyText("alert(1);x");
        // A condition that never holds makes runUntil just run the looper for the full 200, long
        // enough for any answer to arrive.
        d.runUntil(() -> false, 200);
        assertEquals("javascript:game.onPaste('YSti\n')", shadowOf(web).getLastLoadedUrl());
    }
}
