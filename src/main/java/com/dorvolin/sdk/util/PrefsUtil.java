/*
 * Persists SDK state in the app's private SharedPreferences files (mode 0), and keeps one status
 * value in plain files. Most values live in "sswl"; login data sits in "user" and the user ID in
 * "UserInfo2"; "phone" and "floatWindowXY" hold small groups of their own. Writes mostly use
 * commit(), so they finish before the call returns; saveRealNameInfo uses apply() and saveOaid
 * writes on a new thread. Null handling varies: many accessors return a default for a null
 * context, while the rest, and everything going through getSswlPrefs, need a non-null one.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;

public class PrefsUtil {

    /**
     * In-memory copy of the OAID, set by saveOaid; volatile so a value set on the background
     * writer thread is seen by getOaid on other threads.
     */
    private static volatile String cachedOaid = "";

    public static void saveFloatWindowXY(Activity activity, int x, int y) {
        activity.getApplicationContext();
        // This screen position has its own "floatWindowXY" file, separate from the float-ball and
        // countdown positions kept in "sswl".
        SharedPreferences sp = activity.getSharedPreferences("floatWindowXY", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("x", x);
        editor.putInt("y", y);
        editor.commit();
    }

    /**
     * key is expected to be "x" or "y" as written by saveFloatWindowXY; returns 0 when nothing was
     * saved.
     */
    public static int getFloatWindowInt(Activity activity, String key) {
        activity.getApplicationContext();
        SharedPreferences sp = activity.getSharedPreferences("floatWindowXY", 0);
        return sp.getInt(key, 0);
    }

    public static void savePhoneValue(Activity activity, String fieldName, String fieldValue) {
        activity.getApplicationContext();
        // Any field name becomes its own key in the "phone" file; getPhoneValue returns "" for a
        // name that was never saved.
        SharedPreferences sp = activity.getSharedPreferences("phone", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(fieldName, fieldValue);
        editor.commit();
    }

    public static String getPhoneValue(Context context, String fieldName) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("phone", 0);
        return sp.getString(fieldName, "");
    }

    public static void saveCredentials(Context context, String username, String password) {
        context.getApplicationContext();
        // Username and password share the "user" file, which clear() empties entirely.
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    public static String getUsername(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("username", "");
    }

    public static String getPassword(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("password", "");
    }

    public static void clear(Context context) {
        // Removes every key in "user", not just the credentials. sdkTokenId, alipushDeviceId,
        // state, ChannelId and never_remind go too; the user ID in "UserInfo2" and everything in
        // "sswl" stay.
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        sp.edit().clear().commit();
    }

    public static void saveUserId(Context context, String userId) {
        // The user ID lives in "UserInfo2", so clear() leaves it in place; getPayUpload and
        // savePayUpload build their keys from it.
        SharedPreferences sp = context.getSharedPreferences("UserInfo2", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserId", userId);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo2", 0);
        return sp.getString("UserId", "");
    }

    public static void saveSdkTokenId(Context context, String sdkTokenId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sdkTokenId", sdkTokenId);
        editor.commit();
    }


    public static long getActiveTime(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Returns 0 until saveActiveTime has stored a value.
        return sp.getLong("activeTime", 0);
    }

    public static void saveActiveTime(Context context, long activeTime) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("activeTime", activeTime);
        editor.commit();
    }

    public static String getOaid(Context context) {
        // A non-empty cached value wins over the stored one. An empty cache falls through to the
        // "sswl" file, which covers the time after a restart before saveOaid runs again.
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getString("oaid", "");
    }

    public static void saveOaid(Context context, String oaid) {
        final Context appContext = context;
        // Both the cache and the file are set on a new thread, so a getOaid call made right after
        // this returns may still see the previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cachedOaid = oaid;
                appContext.getApplicationContext();
                SharedPreferences sp = appContext.getSharedPreferences("sswl", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("oaid", oaid);
                editor.commit();
            }
        }).start();
    }


    /**
     * 标记为次留
     */

    public static void markNextDayRetain(Context context) {
        // isNextDayRetain returns false until this has been called once.
        context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("nextDayRetain", true);
        editor.commit();
    }

    public static boolean isNextDayRetain(Context context) {
        context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("sswl", 0);
        return preferences.getBoolean("nextDayRetain", false);
    }

    public static String getSdkTokenId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("sdkTokenId", "");
    }

    public static void saveAlipushDeviceId(Context context, String alipushDeviceId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("alipushDeviceId", alipushDeviceId);
        editor.commit();
    }

    public static String getAlipushDeviceId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("alipushDeviceId", "");
    }

    public static void saveState(Context context, int state) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("state", state);
        editor.commit();
    }


    public static String getState(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        // Keeps "never saved" apart from a stored number: a missing key gives "", while a saved 0
        // reads back as "0".
        return sp.contains("state") ? String.valueOf(sp.getInt("state", 0)) : "";
    }

    public static void saveChannelId(Context context, String channelId) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ChannelId", channelId);
        editor.commit();
    }

    public static String getChannelId(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getString("ChannelId", "");
    }

    public static String getSswlString(Context context, String tag) {
        // A null context yields "" rather than an exception; the other sswl-named getters likewise
        // return their own defaults.
        if (context == null) return "";
        SharedPreferences preferences = context.getSharedPreferences("sswl", 0);
        return preferences.getString(tag, "");
    }

    public static SharedPreferences getSswlPrefs(Context context) {
        // Returns null for a null context, so callers that chain on the result, such as
        // saveRealNameInfo and isLiveStatus, need a real context; an Activity is swapped for its
        // Application before the lookup.
        if (context == null) return null;
        if (context instanceof Activity) {
            context = ((Activity) context).getApplication();
        }
        return context.getSharedPreferences("sswl", 0);
    }


    public static void saveSswlString(Context context, String tag, String value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
            sharedPreferences.edit().putString(tag, value).commit();
        }
    }

    public static void saveSswlLong(Context context, String tag, Long value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
            // value is unboxed for putLong, so a null value throws NullPointerException even after
            // the context check passes.
            sharedPreferences.edit().putLong(tag, value).commit();
        }
    }

    public static void saveSswlBoolean(Context context, String tag, boolean value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
            sharedPreferences.edit().putBoolean(tag, value).commit();
        }
    }

    public static void saveBooleanInFile(Context context, String fileName, String tag, boolean value) {
        if (context != null) {
            // Same as saveSswlBoolean but into any named preferences file.
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, 0);
            sharedPreferences.edit().putBoolean(tag, value).commit();
        }
    }

    public static boolean getSswlBoolean(Context context, String tag) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getBoolean(tag, false);
    }

    public static Long getSswlLong(Context context, String tag) {
        // Defaults differ by type: 0L here, false for booleans, "" for strings and -1 for ints.
        if (context == null) return 0L;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getLong(tag, 0);
    }

    public static void saveSswlInt(Context context, String tag, int value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
            sharedPreferences.edit().putInt(tag, value).commit();
        }
    }

    public static int getSswlInt(Context context, String tag) {
        // -1 is the answer both for a null context and for a missing key, so a caller cannot tell
        // the two apart.
        if (context == null) return -1;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getInt(tag, -1);
    }

    public static String getMin77Status(Context context) {
        // The local file and the external path both use the name from CryptoUtil.md5Hash, so this
        // read and saveMin77Status agree on it.
        String fileName = CryptoUtil.md5Hash("min77_Statue");
        String filePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;
        // Reads through FileUtil first, and only when that content is empty falls back to the copy
        // at Android/min77/<package>/<name> read by SdCardUtil.
        String content = FileUtil.readFile(context, fileName);
        if (TextUtils.isEmpty(content)) {
            content = SdCardUtil.readSdCardFile(context, filePath);
        }
        return content;
    }

    public static void saveMin77Status(Context context, String content) {
        String fileName = CryptoUtil.md5Hash("min77_Statue");
        String filePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;
        // Writes both copies, so getMin77Status can fall back to the SD-card copy when the
        // FileUtil copy reads empty.
        FileUtil.writeFile(context, fileName, content);
        SdCardUtil.writeSdCardFile(context, filePath, content);
    }

    public static void saveRealNameInfo(Context context, int age, int underage, int is_verified, int play_time) {
        SharedPreferences sharedPreferences = getSswlPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("is_verified", is_verified);
        editor.putInt("underage", underage);
        editor.putInt("age", age);
        editor.putInt("play_time", play_time);
        // apply() writes to disk in the background, unlike the commit() used elsewhere; the new
        // values are visible to readers of these preferences right away.
        editor.apply();
    }

    public static String getToken(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getString("token", "");
    }

    public static void saveToken(Context context, String uid, String token) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // If either part is empty, the key is set to "" rather than removed. Otherwise the value
        // is "uid,token": uid "42" and token "abc" give "42,abc". getToken returns this combined
        // string as stored.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            sharedPreferences.edit().putString("token", "").commit();
        } else {
            sharedPreferences.edit().putString("token", uid + "," + token).commit();
        }
    }

    public static int getNotificationTimes(Context context) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getInt("notification_times", 0);
    }

    public static void saveNotificationTimes(Context context, int value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // Negative values are ignored, leaving the previous count in place.
        if (value >= 0) {
            sharedPreferences.edit().putInt("notification_times", value).commit();
        }
    }

    public static boolean isNeverRemind(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        return sp.getBoolean("never_remind", false);
    }

    public static void saveNeverRemind(Context context, boolean value) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("never_remind", value);
        editor.commit();
    }

    public static int getPlayDuration(Context context, String microUserId) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // Play time is kept per user under "play_duration_" plus the ID, so user "7" reads
        // "play_duration_7"; 0 when unset.
        return sharedPreferences.getInt("play_duration_" + microUserId, 0);
    }

    public static void savePlayDuration(Context context, String microUserId, int duration) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // An empty user ID or a negative duration is ignored, leaving any earlier value.
        if (!TextUtils.isEmpty(microUserId) && duration >= 0) {
            sharedPreferences.edit().putInt("play_duration_" + microUserId, duration).commit();
        }
    }

    public static int getTotalLimitPlayDuration(Context context, String microUserId) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // Same per-user key scheme, with the "total_limit_play_duration_" prefix.
        return sharedPreferences.getInt("total_limit_play_duration_" + microUserId, 0);
    }

    public static void saveTotalLimitPlayDuration(Context context, String microUserId, int duration) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        if (!TextUtils.isEmpty(microUserId) && duration >= 0) {
            sharedPreferences.edit().putInt("total_limit_play_duration_" + microUserId, duration).commit();
        }
    }

    public static Long getPlayDurationSavedTime(Context context, String microUserId) {
        if (context == null) return 0L;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // Per-user timestamp under "play_duration_saved_time_" plus the ID; its unit is whatever
        // savePlayDurationSavedTime was given.
        return sharedPreferences.getLong("play_duration_saved_time_" + microUserId, 0L);
    }

    public static void savePlayDurationSavedTime(Context context, String microUserId, long time) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        if (!TextUtils.isEmpty(microUserId) && time >= 0) {
            sharedPreferences.edit().putLong("play_duration_saved_time_" + microUserId, time).commit();
        }
    }

    public static String getHotfixSdkVersion(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getString("hotfixSdkVersion", "");
    }

    public static void saveHotfixSdkVersion(Context context, String version) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        sharedPreferences.edit().putString("hotfixSdkVersion", version).commit();
    }

    public static boolean isPatchOk(Context context) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getBoolean("patchOk", false);
    }

    public static void savePatchOk(Context context, boolean patchOk) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        sharedPreferences.edit().putBoolean("patchOk", patchOk).commit();
    }

    public static void saveDeviceSame(Context context, boolean same) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        sharedPreferences.edit().putBoolean("device_same", same).commit();
    }

    public static boolean isDeviceSame(Context context) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        return sharedPreferences.getBoolean("device_same", false);
    }

    public static void clearToken(Context context){
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("sswl", 0);
        // Removes the key outright, whereas saveToken with empty input stores ""; getToken returns
        // "" in both cases.
        sharedPreferences.edit().remove("token").commit();
    }

    public static int getPayUpload(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // The key follows the user ID in "UserInfo2": user "42" reads "payUpload_42", and with no
        // saved user the key is just "payUpload_". -1 means nothing stored for that key.
        return sp.getInt("payUpload_" + getUserId(context), -1);
    }

    public static void savePayUpload(Context context, int payUpload) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("payUpload_" + getUserId(context), payUpload);
        editor.commit();
    }

    public static boolean isClickFloat(Context context){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        return sp.getBoolean("click_float", false);
    }

    public static void saveClickFloat(Context context, boolean clickFloat){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("click_float", clickFloat);
        editor.commit();
    }

    public static SparseArray<Integer> getFloatBallPosition(Context context){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Unsaved coordinates come back as -1.
        int x = sp.getInt("float_ball_x", -1);
        int y = sp.getInt("float_ball_y", -1);
        SparseArray<Integer> sparseArray = new SparseArray<>();
        // Packs the pair as one entry whose key is x and whose value is y. x 120 and y 300 give
        // {120: 300}, read back with keyAt(0) and valueAt(0).
        sparseArray.put(x, y);

        return sparseArray;
    }

    public static void saveFloatBallPosition(Context context, int x, int y){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("float_ball_x", x);
        editor.putInt("float_ball_y", y);
        editor.commit();
    }

    public static SparseArray<Integer> getCountdownPosition(Context context){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        int x = sp.getInt("countdown_x", -1);
        int y = sp.getInt("countdown_y", -1);
        SparseArray<Integer> sparseArray = new SparseArray<>();
        // Same single-entry x-to-y packing as getFloatBallPosition, using the countdown keys.
        sparseArray.put(x, y);

        return sparseArray;
    }

    public static void saveCountdownPosition(Context context, int x, int y){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("countdown_x", x);
        editor.putInt("countdown_y", y);
        editor.commit();
    }

    public static boolean isLiveStatus(Context context) {
        SharedPreferences sharedPreferences = getSswlPrefs(context);
        return sharedPreferences.getBoolean("live_status", false);
    }

    public static int getLiveOnlineReportInterval(Context context) {
        SharedPreferences sharedPreferences = getSswlPrefs(context);
        // Defaults to 1 when no interval was ever stored.
        return sharedPreferences.getInt("live_online_report_interval", 1);
    }

    public static boolean isShowSplashPrivacyStatus(Context context) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        // Defaults to true, so this reads true until saveShowSplashPrivacyStatus stores false.
        return sp.getBoolean("show_splash_privacy_status", true);
    }

    public static void saveShowSplashPrivacyStatus(Context context, boolean show) {
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sswl", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("show_splash_privacy_status", show);
        editor.commit();
    }

    public static void saveOnlineTimeInfo(Context context, String str) {
        // Stored as one opaque string through getSswlPrefs, so a null context throws here;
        // getOnlineTimeInfo returns "" when nothing was saved.
        SharedPreferences sharedPreferences = getSswlPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("onlineTimeInfo", str);
        editor.commit();
    }

    public static String getOnlineTimeInfo(Context context) {
        SharedPreferences sharedPreferences = getSswlPrefs(context);
        return sharedPreferences.getString("onlineTimeInfo", "");
    }

}
