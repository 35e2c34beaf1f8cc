/*
 * Keeps login session data: the token and user IDs go in the "min77_sp" preferences file through
 * PrefsHelper, and the third-party login type and openId go in a separate "user" preferences file.
 * A status string is written to two files, and pending notify orders are kept as one string joined
 * by "&&". The current role parameters live only in a static field in memory. Preference getters
 * return the empty string for unset keys, since both PrefsHelper and the direct reads default to
 * "".
 */
package com.dorvolin.template.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvolin.sdk.util.CryptoUtil;
import com.dorvolin.sdk.util.FileUtil;
import com.dorvolin.sdk.util.SdCardUtil;
import com.dorvolin.template.bean.RoleParam;

import java.io.File;

/**
 * Session数据存储类
 */
public class SessionStore {
    /**
     * Static and never persisted, so it is shared across the process and is null again after a
     * process restart until setRoleParam is called.
     */
    public static RoleParam currentRoleParam;

    public static void saveToken(Context mContext, String session) {
        PrefsHelper.putString(mContext, "min77_sp", "min77_token", session);
    }

    public static String getToken(Context mContext) {
        return PrefsHelper.getString(mContext, "min77_sp", "min77_token");
    }

    public static void saveChannelUserId(Context mContext, String channelUserId) {
        PrefsHelper.putString(mContext, "min77_sp", "channel_user_id", channelUserId);
    }

    public static void saveUserId(Context mContext, String userId) {
        PrefsHelper.putString(mContext, "min77_sp", "min77_user_id", userId);
    }

    public static String getChannelUserId(Context mContext) {
        return PrefsHelper.getString(mContext, "min77_sp", "channel_user_id");
    }

    public static String getUserId(Context mContext) {
        return PrefsHelper.getString(mContext, "min77_sp", "min77_user_id");
    }

    public static void setRoleParam(Context mContext, RoleParam roleParams) {
        currentRoleParam = roleParams;
    }

    public static RoleParam getRoleParam(Context mContext) {
        return currentRoleParam;
    }

    public static String getStatus(Context mContext) {
        // The file name is the MD5 hash of a fixed string, so reads and writes agree on it without
        // storing the name anywhere.
        String fileName = CryptoUtil.md5Hash("min77_Statue");
        String filePath = "Android" + File.separator + "min77" + File.separator + mContext.getPackageName() + File.separator + fileName;
        // Internal storage is tried first; the copy on external storage under
        // Android/min77/<package> is read only when the internal read yields null or empty.
        String stateMsg = FileUtil.readFile(mContext, fileName);
        if (TextUtils.isEmpty(stateMsg)) {
            stateMsg = SdCardUtil.readSdCardFile(mContext, filePath);
        }
        return stateMsg;
    }

    public static void saveStatus(Context mContext, String status) {
        String file = CryptoUtil.md5Hash("min77_Statue");
        String filePath = "Android" + File.separator + "min77" + File.separator + mContext.getPackageName() + File.separator + file;
        // Writes both copies so getStatus can fall back to external storage when the internal file
        // is missing.
        FileUtil.writeFile(mContext, file, status);
        SdCardUtil.writeSdCardFile(mContext, filePath, status);
    }

    //保存第三方登录类型
    public static void saveOpenType(Context mContext, String desc) {
        mContext.getApplicationContext();
        // Uses its own "user" preferences file, not "min77_sp", so these keys are kept apart from
        // the token and user IDs.
        SharedPreferences share = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("opentype", desc);
        editor.commit();
    }

    public static String getOpenType(Context mContext) {
        mContext.getApplicationContext();
        SharedPreferences sharePre = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String state = sharePre.getString("opentype", "");
        return state;
    }

    //保存第三方登录的openId
    public static void saveOpenId(Context mContext, String openId) {
        mContext.getApplicationContext();
        SharedPreferences share = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("openid", openId);
        editor.commit();
    }

    public static String getOpenId(Context mContext) {
        mContext.getApplicationContext();
        SharedPreferences sharePre = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String openid = sharePre.getString("openid", "");
        return openid;
    }


    public static void addNotifyOrder(Context context, String order) {
        String notifyOrders = PrefsHelper.getString(context, "min77_sp", "notify_orders");
        StringBuffer buffer = new StringBuffer();
        // New orders go to the front: with "A" stored, adding "B" stores "B&&A"; an order already
        // found in the stored string leaves it unchanged.
        if (TextUtils.isEmpty(notifyOrders)) {
            buffer.append(order);
        } else {
            if (!notifyOrders.contains(order)) {
                buffer.append(order).append("&&").append(notifyOrders);
            } else {
                // already stored: keep the existing list
                buffer.append(notifyOrders);
            }
        }
        PrefsHelper.putString(context, "min77_sp", "notify_orders", buffer.toString());
    }

    public static String[] getNotifyOrders(Context context) {
        String notifyOrders = PrefsHelper.getString(context, "min77_sp", "notify_orders");
        if (!TextUtils.isEmpty(notifyOrders)) {
            // Returns null, not an empty array, when nothing is stored.
            return notifyOrders.split("&&");
        }
        return null;
    }

    public static void removeNotifyOrder(Context context, String order) {
        String notifyOrders = PrefsHelper.getString(context, "min77_sp", "notify_orders");
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(notifyOrders)) {
            // Empty items and the removed order are skipped, and every kept item is followed by
            // "&&": removing "B" from "B&&A" builds "A&&".
            String[] arrays = notifyOrders.split("&&");
            for (String item :
                    arrays) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (item.equals(order)) {
                    continue;
                }
                buffer.append(item);
                buffer.append("&&");
            }


            if (!TextUtils.isEmpty(buffer.toString())) {
                if (buffer.toString().length() >= 3)
                    PrefsHelper.putString(context, "min77_sp", "notify_orders", buffer.toString().substring(0, buffer.toString().length() - 2));
            } else {
                PrefsHelper.putString(context, "min77_sp", "notify_orders", "");
            }
            // The value stored last is the buffer as built, trailing "&&" included; String.split
            // drops trailing empty strings, so getNotifyOrders still reads "A&&" as just "A".
            PrefsHelper.putString(context, "min77_sp", "notify_orders", buffer.toString());
        }
    }
}
