/*
 * Sets up the cloud push service and the phone-maker auxiliary push channels behind a config
 * check, and stores the device id once registration succeeds. init reads the public key fields, so
 * they must hold their values by the time ConfigLoader.initAliPush returns true. Every later step
 * runs inside one try block, and any throw there clears the initialized flag that isInitialized
 * reports. On Android 8.0 and later it also creates a high-importance notification channel named
 * from getAppName.
 */
package com.dorvolin.sdk.platform;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ProcessUtil;
import com.dorvolin.sdk.util.PrefsUtil;

public class AliPushManager {

    /**
     * These credentials go straight to the push and vendor register calls in init; nothing here
     * checks them, so empty or null values are passed on as given.
     */
    public static String aliAppKey;
    public static String aliAppSecret;
    public static String miAppId;
    public static String miAppKey;
    public static String oppoAppKey;
    public static String oppoAppSecret;
    public static String meizuAppId;
    public static String meizuAppKey;

    /**
     * True only when the config gate passed and no step of init threw; an asynchronous
     * registration failure reported in onFailed only logs and leaves it true.
     */
    private static boolean initialized = false;

    public static void init(final Context context) {
        initialized = ConfigLoader.initAliPush(context);
        if (initialized) {
            Logger.e("sdkdev", "初始化阿里云推送,当前进程：" + ProcessUtil.getCurrentProcessName(context));
            try {
                PushServiceFactory.init(context);
                final CloudPushService pushService = PushServiceFactory.getCloudPushService();
                // Registration finishes asynchronously, which is why the device id is read inside
                // the callback rather than right after this call.
                pushService.register(context, aliAppKey, aliAppSecret,
                        new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.d("alipush pushService.getDeviceId() = " + pushService.getDeviceId());
                                // The id is saved only when non-empty, so PrefsUtil is never
                                // handed an empty id from here.
                                if (!TextUtils.isEmpty(pushService.getDeviceId())) {
                                    PrefsUtil.saveAlipushDeviceId(context,pushService.getDeviceId());
                                }
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Logger.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                            }
                        });
                MiPushRegister.register(context, miAppId, miAppKey);       // 初始化小米辅助推送
                // The context must be the Application itself; any other Context makes this cast
                // throw, and the catch below then marks the manager uninitialized even though the
                // main registration above has already been started.
                HuaWeiRegister.register((Application) context);       // 接入华为辅助推送

                OppoRegister.register(context, oppoAppKey, oppoAppSecret); // 接入OPPO辅助推送
                MeizuRegister.register(context, meizuAppId, meizuAppKey);  // 接入魅族辅助推送
                VivoRegister.register(context);  // 接入vivo辅助推送

                // NotificationChannel exists only from API 26, so this guard keeps older devices
                // from touching it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//在android 8.0之上也需要创建channel
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    //Android 8.0需要通知渠道
                    String channelName = getAppName(context) + "通知";
                    String channelDesc = getAppName(context) + "贴心小管家";
                    NotificationChannel channel = new NotificationChannel("1", channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(channelDesc);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Throwable throwable) {
                Logger.d("阿里云推送jar没有打进去");
                throwable.printStackTrace();
                initialized = false;
            }
        }
    }

    /**
     * Returns the application label. It gives "" when the label is empty
     * and null only if loading it throws.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            CharSequence applicationLabel = context.getApplicationInfo().loadLabel(context.getPackageManager());
            // isEmpty covers both null and zero length, so either case yields "" instead of null.
            if (!TextUtils.isEmpty(applicationLabel)) {
                appName = applicationLabel.toString();
            } else {
                appName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
