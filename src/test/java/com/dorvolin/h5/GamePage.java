package com.dorvolin.h5;

import android.app.Activity;
import android.webkit.WebView;

import com.dorvolin.testing.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity's game web view and the "Android" bridge the game page calls. */
final class GamePage {

    static MainActivity main(AppDriver driver) {
        for (int i = 0; i < driver.activities.size(); i++) {
            if (driver.activities.get(i).get() instanceof MainActivity) {
                return (MainActivity) driver.activities.get(i).get();
            }
        }
        return null;
    }

    static WebView webView(Activity main) {
        return AppDriver.findWebView(main.getWindow().getDecorView());
    }

    static JsBridge bridge(Activity main) {
        return (JsBridge) shadowOf(webView(main)).getJavascriptInterface("Android");
    }
}
