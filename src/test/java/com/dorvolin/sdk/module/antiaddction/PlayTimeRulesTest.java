/*
 * Drives one teen account through a series of play-time reports and checks the prompt
 * AntiAddictionManager shows for each reply. Between reports the account's age, verified flag or
 * remaining minutes is changed on GameServer. The expected prompts are the countdown, no
 * countdown, a remind dialog that only closes, the certification page in non-forced and then
 * forced form, and a dialog whose confirm logs out. All steps share one account and one game
 * activity and run in order, so each case starts from the screen the previous case left.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.dialog.AntiAddictionDialog;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

import static com.dorvolin.sdk.module.antiaddction.PlayTimeReportTest.countdown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What AntiAddictionManager does with each play-time reply (message_minute is 10 on the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeRulesTest {

    /**
     * Kept as fields so the report and id helpers below can reach the logged-in app and its main
     * activity.
     */
    private AppDriver app;
    private Activity game;

    @Test
    public void eachPlayTimeReplyGetsItsPrompt() throws Exception {
        // Age 16 makes the first report apply a limit, so the countdown appears.
        GameServer.Account me = AppDriver.server().addAccount("teen0003", "secret01");
        me.age = 16;
        app = new AppDriver();
        app.startAndLogin("teen0003", "secret01");
        game = app.main();
        // Each report is asynchronous, so every case waits with runUntil before it asserts.
        report();
        assertTrue(app.runUntil(() -> countdown(game) != null, 10000));

        me.age = 30; // -1: no limit, the countdown goes
        report();
        assertTrue(app.runUntil(() -> countdown(game) == null, 10000));

        me.age = 16; // <= message_minute, status 1: a remind dialog that only closes
        GameServer.playMinutes = 5;
        report();
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog, 10000));
        // Held so the later forced dialog can be told apart from this one.
        Dialog remind = ShadowDialog.getLatestDialog();
        // The 5 in the text is the playMinutes set just above.
        assertEquals("Play time is limited: 5 minutes left.", ((TextView) remind.findViewById(id("tv_remind"))).getText().toString());
        remind.findViewById(id("btn_confirm")).performClick();
        assertFalse(remind.isShowing());
        // Confirming the remind dialog must not log out; only the forced dialog at the end does.
        assertFalse(logged("登出成功"));

        me.verified = false; // status 2: certification, with the game-experience page first
        report();
        assertTrue(app.runUntil(() -> app.view("btn_experience") != null, 10000));
        // The default is true, so a missing extra also fails the check that this page is not
        // forced.
        assertFalse(app.top().getIntent().getBooleanExtra(CertificationActivity.EXTRA_IS_FORCE, true));
        app.click("btn_experience");
        app.runUntil(() -> app.top() == game, 5000);

        GameServer.playMinutes = 0; // 0 with status 2: forced certification (trial over)
        report();
        assertTrue(app.runUntil(() -> app.view("btn_experience") != null, 10000));
        // The default is false here, so only an extra actually set to true passes.
        assertTrue(app.top().getIntent().getBooleanExtra(CertificationActivity.EXTRA_IS_FORCE, false));
        // Closes the page by hand so the next report starts from the game again.
        app.top().finish();
        app.runUntil(() -> app.top() == game, 5000);

        me.verified = true; // 0 with status 1: the forced dialog, whose confirm logs out
        report();
        // The remind dialog would also match instanceof, so the new dialog must be a different
        // object.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != remind && ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(id("btn_confirm")).performClick();
        assertTrue(app.runUntil(() -> logged("登出成功"), 10000));
    }

    /**
     * Each case runs one report on the game's Application; the -1 argument is the same every time.
     */
    private void report() {
        AntiAddictionManager.getInstance().startReport(game.getApplication(), -1);
    }

    /**
     * Looks up a view id by its resource name, because the SDK layouts are addressed by name
     * throughout these tests.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * Needs an exact match on the message of a captured log entry; logs from earlier in the test
     * still count.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
