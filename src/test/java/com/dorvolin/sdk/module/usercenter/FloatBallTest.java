/*
 * Logs in and waits for the float ball window. A tap opens the user center, whose WebView URL and
 * bridge calls for copy, toast and back are checked. Unread messages set on the server before
 * closing must show on the ball as a red dot and tip, and the next tap must open the user center
 * at that message. A switch account from the bridge must close both windows and show a login
 * screen. The ball, the user center and the tip are all found among the window manager's views.
 */
package com.dorvolin.sdk.module.usercenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void ballOpensUserCenterWhoseBridgeCallsWork() throws Exception {
        AppDriver.server().addAccount("player02", "secret02");
        AppDriver d = new AppDriver();
        d.startAndLogin("player02", "secret02");
        Activity main = d.top();
        // The shadow window manager lists every view added as a window, which is where the ball
        // lives.
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        // More than one window: the main activity's plus the ball.
        assertTrue("no float ball", d.runUntil(() -> wm.getViews().size() > 1, 10000));
        // The ball is taken as the second window added.
        View ball = wm.getViews().get(1);

        tap(ball);
        WebView page = web(wm.getViews());
        // The page is looked up across all windows, since it is shown as its own window.
        String url = shadowOf(page).getLastLoadedUrl(); // before the page's keyboard hook loads javascript:OnBlur()
        // The user center is opened with the logged-in account's token in its URL.
        assertTrue(url, url.startsWith(GameServer.SDK_H5_URL) && url.contains("token=" + GameServer.account("player02").token));
        // The page is fetched from the server to check it calls the bridge's switchAccount.
        assertTrue(fetch(url).contains("bridge.switchAccount()"));
        // Opening the user center removes the ball window.
        assertTrue("ball not replaced by the user center", d.runUntil(() -> !wm.getViews().contains(ball), 5000));
        // The bridge is found under the name "bridge", the name the page uses.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("bridge");
        bridge.copyTheCode("player02");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyTheCode puts its argument on the system clipboard.
        assertEquals("player02", clip.getPrimaryClip().getItemAt(0).getText().toString());
        bridge.showToast("Hello from the user center");
        assertEquals("Hello from the user center", ShadowToast.getTextOfLatestToast());

        // Set before backToGame because the unread messages are fetched as the user center closes.
        GameServer.unread = 2;
        GameServer.bubble = "A gift is waiting";
        bridge.backToGame();
        // The ball comes back and the user center window is gone.
        assertTrue("ball not back", d.runUntil(() -> wm.getViews().contains(ball) && web(wm.getViews()) == null, 5000));
        // the unread messages fetched as the user center closes: red dot, tip, and the tip's jump
        int redPoint = main.getResources().getIdentifier("iv_red_point", "id", main.getPackageName());
        int describe = main.getResources().getIdentifier("tv_describe", "id", main.getPackageName());
        // The red dot is on the ball itself; the tip is looked for in any window with a
        // tv_describe showing the bubble text.
        assertTrue("no red dot and tip", d.runUntil(() -> ball.findViewById(redPoint).getVisibility() == View.VISIBLE
                && wm.getViews().stream().anyMatch(v ->
                v.findViewById(describe) != null && "A gift is waiting".equals(((TextView) v.findViewById(describe)).getText().toString())), 5000));

        tap(ball);
        // With an unread message, the tap opens the user center at that message.
        String jump = shadowOf(web(wm.getViews())).getLastLoadedUrl();
        assertTrue(jump, jump.contains("&jump_type=msg&jump_id=1"));
        // Waits until the user center window is in place before calling its bridge.
        d.runUntil(() -> web(wm.getViews()) != null, 5000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the SDK's 2 s guard between logins
        ((JsBridge) shadowOf(web(wm.getViews())).getJavascriptInterface("bridge")).switchAccount();
        // Either login view counts, since which login page opens may vary.
        assertTrue("no login screen after switch account", d.runUntil(() -> d.view("btn_login") != null
                || d.view("tv_go_account_login") != null, 10000));
        // After switching account neither the ball nor the user center is left.
        assertTrue(!wm.getViews().contains(ball) && web(wm.getViews()) == null);
    }

    /**
     * Sends a touch-down and a touch-up 50 ms apart at (10, 10) in the view's own coordinates,
     * which the ball takes as a tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * The \A delimiter makes the scanner read the whole stream as one token.
     */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Returns the first window that holds the user-center WebView, or null if none is open.
     */
    private static WebView web(List<View> windows) {
        for (View w : windows) {
            WebView found = find(w);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth-first for a WebView whose id resource is named wv. Views with NO_ID are
     * skipped before the name lookup, because getResourceEntryName throws for an id that has no
     * resource.
     */
    private static WebView find(View v) {
        if (v instanceof WebView && v.getId() != View.NO_ID && "wv".equals(v.getResources().getResourceEntryName(v.getId()))) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
