/*
 * Logs in with the server's notice switched on at three pages, then checks the AnnouncementDialog
 * that appears. The dialog's WebView must load the notice URL, and fetching that URL must return
 * the pages and the nextPage script. Each tap on the button loads javascript:nextPage with the
 * next index. The button's label switches to the already-read text on the last page, and the next
 * tap closes the dialog. The id helpers resolve resource ids by name at run time.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void noticeStepsThroughItsPages() throws Exception {
        AppDriver.server().addAccount("player05", "secret05");
        GameServer.notice = true;
        GameServer.noticePages = 3;
        AppDriver d = new AppDriver();
        d.startAndLogin("player05", "secret05");
        Activity main = d.top();
        // The dialog must be both the latest one and showing, and the wait lasts up to 10 s.
        assertTrue("no notice", d.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AnnouncementDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(id("wv"));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(GameServer.SDK_H5_URL + "?cm=ay&index=login_after_notice"));
        // The URL is fetched directly so that the served HTML can be checked, not only the URL
        // loaded.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("Notice page 3") && html.contains("function nextPage(i)"));
        }
        TextView know = dialog.findViewById(id("btn_know"));
        String next = main.getString(id("com_dorvolin_next_page", "string"));
        String read = main.getString(id("com_dorvolin_already_read", "string"));
        assertEquals(next, know.getText().toString());
        know.performClick();
        // The first tap loads index 1, and the label stays on the next-page text.
        assertEquals("javascript:nextPage('1')", shadowOf(page).getLastLoadedUrl());
        assertEquals(next, know.getText().toString());
        know.performClick();
        // With three pages, index 2 is the last, so the label now changes to the already-read
        // text.
        assertEquals("javascript:nextPage('2')", shadowOf(page).getLastLoadedUrl());
        assertEquals(read, know.getText().toString());
        know.performClick();
        // A tap on the already-read label closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private static int id(String name) {
        return id(name, "id");
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type.
     */
    private static int id(String name, String type) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
