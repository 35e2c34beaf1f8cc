/*
 * Shows long toasts from a text or a string resource only when the context is an Activity,
 * printing failures instead of passing them on: any exception for text, a missing resource for an
 * ID.
 */
package com.dorvolin.template.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast相关工具
 */
public class ToastUtil {
    /**
     * 弹出提示
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, CharSequence message) {
        try {
            // instanceof is false for null and for non-Activity contexts, and empty messages are
            // skipped, so nothing shows in those cases.
            if (!TextUtils.isEmpty(message) && context != null
                    && context instanceof Activity) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出提示
     *
     * @param context
     * @param resourceId
     */
    public static void showToastResource(Context context, int resourceId) {
        try {
            // Only positive IDs are shown; 0, the not-found ID from ResourceHelper, is skipped.
            if (resourceId > 0 && context != null
                    && context instanceof Activity) {
                Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
