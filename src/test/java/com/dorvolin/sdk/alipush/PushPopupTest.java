/*
 * Checks how PopupActivity handles a notification's extras. When a url extra is present, its web
 * view loads exactly that URL. Without one, the popup finishes itself and starts MainActivity.
 */
package com.dorvolin.sdk.alipush;

import android.content.Intent;
import android.webkit.WebView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushPopupTest {

    @Test
    public void notificationUrlOpensInPopup() throws Exception {
        AppDriver.server();
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class);
        // Waits for a view named tv_title, so app start has settled before the popup is launched.
        d.runUntil(() -> d.view("tv_title") != null, 30000);

        String url = "https://static.demo.example/news/1.html";
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("title", "News").putExtra("summary", "A new event").putExtra("url", url);
        d.launch(PopupActivity.class, opened);
        // The web view comes from the wv id of the now top activity.
        WebView page = (WebView) d.view("wv");
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // without a URL the notification opens the app's launch screen
        PopupActivity plain = d.launch(PopupActivity.class, new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("title", "News").putExtra("summary", "A new event"));
        assertTrue(plain.isFinishing());
        // The next started intent must target MainActivity by class name.
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
    }
}
