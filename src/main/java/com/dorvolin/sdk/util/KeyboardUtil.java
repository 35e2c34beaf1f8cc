/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager. Showing is
 * deferred and posted back to the UI thread; the hide variants differ in which checks they run
 * first and which window token they pass.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {

    public static void showKeyboardDelayed(final Context context, final EditText editText) {
        // Waits 200 ms on a Timer thread, then posts to the UI thread, since views may only be
        // touched there; the context must be an Activity or the cast throws ClassCastException.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is made focusable and focused before the keyboard is requested
                        // for it.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager)
                                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }



    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardIfActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skips the hide when no input method is active or the window has no token yet.
        if (imm.isActive() && activity.getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardForView(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The activity check is on the given view, but the hide itself uses the activity's
        // decor-view token.
        if (imm.isActive(view) && activity.getWindow().getDecorView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void hideKeyboardFromFocus(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so getWindowToken can be called; that view is
        // not attached to any window.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
