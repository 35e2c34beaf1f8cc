/*
 * Checks whether the app may post notifications, guides the user to turn them on, and posts one
 * high-priority notification that opens PageContainerActivity. checkNotifications is the entry
 * point and does nothing unless ConfigLoader.initAliPush reports true. It then asks
 * areNotificationsEnabled, which uses NotificationManager on API 24 and above and a reflective
 * AppOpsManager check on API 19 to 23. When notifications are off, a counter kept by PrefsUtil
 * lets the first disabled check pass silently and later ones show NotificationDialog, unless the
 * user turned reminders off. The context given at construction is kept for every call and must be
 * an Activity for the dialog path.
 */
package com.dorvolin.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.widget.dialog.NotificationDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationHelper {
    private NotificationCallback callback;

    private Context mContext;
    private final NotificationManager mNotificationManager;

    /**
     * The NotificationManager is fetched once here and reused by every call to
     * areNotificationsEnabled.
     */
    public NotificationHelper(Context context) {
        mContext = context;
        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public interface NotificationCallback {
        void onNotificationsEnabled();
    }

    /**
     * 通知权限关闭时，第一次只记录次数，之后弹窗提醒
     */
    public void checkNotifications(NotificationCallback callback) {
        if (!ConfigLoader.initAliPush(mContext)) {
            return;
        }
        if (!areNotificationsEnabled()) {
            // On the first disabled check the stored count is 0, so 1 is saved and nothing is
            // shown. From the next check on, time is at least 1 and the guide dialog is
            // considered.
            int time = PrefsUtil.getNotificationTimes(mContext);
            if (time < 1) {
                PrefsUtil.saveNotificationTimes(mContext, ++time);
            } else {
                showNotificationGuide();
            }
        } else {
            // The callback passed to this call is used here, not the one stored by setCallback; a
            // null argument is simply skipped.
            if (callback != null) {
                callback.onNotificationsEnabled();
            }
        }
    }

    private boolean areNotificationsEnabled() {
        // Starts as true, so API levels below 19 and any failure in the checks below count as
        // notifications allowed.
        boolean enabled = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                enabled = mNotificationManager.areNotificationsEnabled();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = mContext.getApplicationInfo();
                String pkgName = mContext.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    // On API 19 to 23 the post-notification op is checked through AppOpsManager by
                    // reflection. OP_POST_NOTIFICATION is a static field, so the object passed to
                    // get is ignored.
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    // Only MODE_ALLOWED for this uid and package counts as enabled; any other mode
                    // means disabled. If reflection fails, enabled keeps its default of true.
                    enabled = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkgName) == AppOpsManager.MODE_ALLOWED);
                } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException e) {
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return enabled;
    }

    /**
     * Picks the settings screen by API level. From 26 it uses the per-app notification screen with
     * the standard package extra. On 21 to 25 it uses the same action with app_package and app_uid
     * extras, and before 21 the application details screen. NEW_TASK lets a non-Activity context
     * start it.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setCallback(NotificationCallback callback) {
        this.callback = callback;
    }

    private boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Nothing is shown when PrefsUtil records that the user asked not to be reminded. The cast
     * requires mContext to be an Activity, or a ClassCastException is thrown.
     */
    private void showNotificationGuide() {
        if (!PrefsUtil.isNeverRemind(mContext)) {
            NotificationDialog dialog = new NotificationDialog((Activity) mContext);
            dialog.show();
        }
    }

    @TargetApi(26)
    public void showNotification(Context context, String title, String content) {
        try {
            // From API 26 every notification must belong to a channel, so channel "1" is created
            // with high importance, lights and vibration. Creating an existing channel id again
            // updates its name and description instead of adding a second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                String CHANNEL_ID = "1";
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                CharSequence name = getAppName(context) + "通知";
                String Description = getAppName(context) + "贴心小管家";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(Description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            Intent resultIntent = new Intent(context, PageContainerActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_IMMUTABLE exists from API 23, so it is set only there; older levels pass no
            // flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                    Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            // Build a high priority notification
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setLights(Color.GREEN, 1000, 2000)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(ResourceUtil.getDrawableId(context, "com_dorvolin_logo"));
            if (Build.VERSION.SDK_INT >= 26) {
                // The id must match the channel created above, or the notification is not shown on
                // API 26 and later.
                builder.setChannelId("1");
            }
            android.util.Log.i("sdklog", "after build a builder");
            NotificationManagerCompat mNotificationMgr = NotificationManagerCompat.from(context);
            Notification notification = builder.build();
            // The notification id is fixed at 1, so each call replaces the previous notification
            // instead of adding another.
            mNotificationMgr.notify(1, notification);
        } catch (Throwable t) {
            // Any failure while building or posting is printed, and the method returns without a
            // notification.
            t.printStackTrace();
        }
    }

    /**
     * Returns the app label, an empty string when the label is empty, or null when loading it
     * throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence charSequence = applicationInfo.loadLabel(packageManager);
            return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
