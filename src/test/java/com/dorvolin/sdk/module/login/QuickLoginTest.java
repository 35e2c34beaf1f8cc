/*
 * Logs in once and closes the app, then makes the saved token stale on the server. A second launch
 * must offer quick login with the saved account filled in, and entering it must open the game. The
 * test then switches account, deletes the saved account from the dropdown, and expects the plain
 * login page with no back button and with both saved-account stores empty.
 */
package com.dorvolin.sdk.module.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Test
    public void nextStartWithAnExpiredTokenOffersQuickLoginThenTheSavedAccountIsDeleted() throws Exception {
        AppDriver.server().addAccount("quick0001", "secret01");
        AppDriver app = new AppDriver();
        app.startAndLogin("quick0001", "secret01");
        // Closing the first run's activity and waiting until none is left makes the next launch a
        // fresh start.
        app.top().finish();
        app.runUntil(() -> app.top() == null, 5000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the SDK's 2 s guard between logins
        GameServer.account("quick0001").token = "expired"; // the saved token no longer logs in

        AppDriver next = new AppDriver();
        next.launch(MainActivity.class);
        // Both views must be present, which identifies the quick-login page.
        assertTrue("no quick login page", next.runUntil(() -> next.view("btn_enter_game") != null
                && next.view("tv_go_account_register") != null, 30000));
        // The saved account name is filled in for the user.
        assertEquals("quick0001", ((TextView) next.view("et_account")).getText().toString());
        next.click("btn_enter_game");
        assertTrue("no game URL", next.runUntil(() -> next.gameUrl() != null, 30000));
        // Two login requests in all: the one from the first run and the one from this quick login.
        assertEquals(2, GameServer.requests("index/login").size());

        // Logging out from the game brings the quick-login page back, where the saved account list
        // can be opened.
        switchAccount(next);
        // Clicking the account field opens the saved-account list in a popup window.
        next.click("et_account");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lets the list lay out its rows before row 0 is read.
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        int[] at = new int[2];
        // Takes the screen position of row 0's delete icon.
        row.findViewById(id("iv_delete")).getLocationOnScreen(at);
        // A touch-down one pixel inside the delete icon is sent before the item click on the same
        // row, so the click lands on the delete icon.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        list.performItemClick(row, 0, 0);
        // With the only saved account deleted, the account-login page opens.
        assertTrue("no account login page", next.runUntil(() -> next.view("btn_login") != null, 10000));
        // The back button is hidden, so there is no quick-login page left to return to.
        assertEquals(View.GONE, next.view("tv_back").getVisibility());
        // Both the login info and the token map must be emptied, not just the list on screen.
        assertTrue(AccountStorage.getLoginInfo(next.top(), false).isEmpty());
        assertTrue(AccountStorage.getLoginTokenMap(next.top()).isEmpty());
    }

    /** The game's switch-account: logs out, and the SDK opens its login page again. */
    private static void switchAccount(AppDriver app) throws Exception {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the SDK's 2 s guard between logins
        SSWLSdkApi.getInstance().logout(app.top());
        // Waits for both quick-login views, as in the test above.
        assertTrue("no quick login page", app.runUntil(() -> app.view("btn_enter_game") != null
                && app.view("tv_go_account_register") != null, 20000));
    }

    /**
     * Resolves a view id by resource name from the application's package.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
