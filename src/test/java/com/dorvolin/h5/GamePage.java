package com.dorvolin.h5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
        return find(main.getWindow().getDecorView());
    }

    static JsBridge bridge(Activity main) {
        return (JsBridge) shadowOf(webView(main)).getJavascriptInterface("Android");
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
