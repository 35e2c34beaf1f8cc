/*
 * Shows long toasts only when the text or resource id is usable and an Activity is at hand;
 * failures are caught and printed instead of thrown. Each toast is created with an empty message
 * and then given the real text.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvolin.sdk.lifecycle.ActivityTracker;

/**
 * 提示弹窗
 */
public class ToastUtil {
    public static void showToast(CharSequence text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                // Relies on ActivityTracker for the current activity; when it has none, nothing is
                // shown.
                Activity activity = ActivityTracker.getCurrentActivity();
                if (activity != null) {
                    Toast toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
                    toast.setText(text);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context mActivity, CharSequence text) {
        try {
            // A non-Activity context, such as the application context, is ignored without any
            // message.
            if (!TextUtils.isEmpty(text) && mActivity instanceof Activity) {
                Toast toast = Toast.makeText(mActivity, "", Toast.LENGTH_LONG);
                toast.setText(text);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastResource(Context mActivity, int resId) {
        try {
            if (resId > 0 && mActivity instanceof Activity) {
                Toast toast = Toast.makeText(mActivity, "", Toast.LENGTH_LONG);
                toast.setText(resId);
                toast.show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
