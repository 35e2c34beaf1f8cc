/*
 * Collects app and device attributes (version, package, screen, telephony and network identifiers,
 * build fields, OS checks) and keeps a device id persisted in two places. Emulator detection runs
 * through EmulatorDetector and is started by detectEmulator only while no result is cached and
 * none is pending. The static detecting flag blocks a second start, and the callback stores both
 * the raw JSON and an encrypted string that later calls return. getDeviceId is synchronized. It
 * reads the id from app-private storage, reconciles it with a copy on external storage, and
 * generates and saves a new id when both are blank.
 */
package com.dorvolin.sdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.dorvolin.antifake.EmulatorDetector;
import com.dorvolin.antifake.IdGenerator;

public class ChannelInitializer {

    private static final String OS_BRAND_HARMONY = "harmony";
    /**
     * Empty until the detection callback runs; afterwards it holds the encrypted JSON text that
     * detectEmulator returns.
     */
    private static String emulatorInfo = "";
    /**
     * Starts as an empty object, so a caller that arrives while detection is still pending gets {}
     * through its callback.
     */
    private static JSONObject emulatorJson = new JSONObject();
    /**
     * volatile so that a write made on the callback's thread is visible to later callers on other
     * threads.
     */
    private static volatile boolean detecting = false;

    public static String getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // 获得包信息
        PackageInfo pi = null;
        // A NameNotFoundException is logged and the method falls back to "-1".
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获得版本号
        return pi != null ? (pi.versionCode+"") : "-1";
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        // On lookup failure the empty string is returned.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static boolean isX86Device() {
        boolean is_x86 = false;
        String[] abis = new String[]{};
        // API 21 and later report SUPPORTED_ABIS; older builds use the two legacy fields, either
        // of which may be empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        Logger.debug("CPU 架构：" + Arrays.toString(abis));

        for (String cpu : abis) {
            // Matches "x86" anywhere in an ABI name, ignoring case, so both x86 and x86_64 count.
            if (!TextUtils.isEmpty(cpu) && cpu.toLowerCase().contains("x86")) {
                is_x86 = true;
                break;
            }
        }

        // checkSuBinary invoke
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, an su binary found in either checked system path also makes the result
            // true, whatever the ABI.
            if ("1".equals(checkSuBinary())) {
                is_x86 = true;
            }
        }
        return is_x86;
    }

    /**
     * Returns emulatorInfo as it stands when detect returns, which is empty unless the callback
     * has already run. When a result is cached or detection is pending, the caller's callback is
     * called at once with emulatorJson, and no new detection starts.
     */
    public static String detectEmulator(Context context, EmulatorDetector.DetectCallback callback) {
        if (TextUtils.isEmpty(emulatorInfo) && !detecting) {
            Logger.debug(ProcessUtil.getCurrentProcessName(context) + ":detect...");
            try {
                detecting = true;
                EmulatorDetector.detect(context, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void onDetected(JSONObject result) {
                        try {
                            // Clearing the flag first means that if anything below throws before
                            // emulatorInfo is set, a later call starts detection again.
                            detecting = false;
                            emulatorJson = result;
                            if(callback != null){
                                // The caller's callback receives the plain JSON before the cached
                                // string is encrypted.
                                callback.onDetected(result);
                            }
                            emulatorInfo = result.toString();
                            Logger.debug("emulatorInfo = " + emulatorInfo);
                            // Replaces the plain text with its encrypted form; if encryption
                            // throws, the plain text from two lines up stays cached.
                            emulatorInfo = CryptoUtil.aesEncrypt(emulatorInfo,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onDetected(emulatorJson);
            }
        }
        return emulatorInfo;
    }

    /** Starts the emulator detection whose encrypted result requests send as "di". */
    public static void init(android.app.Application app, EmulatorDetector.DetectCallback callback) {
        detectEmulator(app, callback);
    }

    /**
     * Returns "1" as soon as either fixed su path exists, and "0" otherwise; an exception thrown
     * while checking is swallowed and also gives "0".
     */
    public static String checkSuBinary() {
        File file;
        String su = "0";
        try {
            file = new File("/system/bin/su");
            if (file.exists()) {
                return "1";
            }
            file = new File("/system/xbin/su");
            if (file.exists()) {
                return "1";
            }
        } catch (Exception e) {
        }
        return su;
    }

    /**
     * On API 17 and later it uses the real display size, which includes system decorations;
     * otherwise it uses the resource metrics. Height comes first, so a 1080 by 2400 portrait
     * screen gives "2400*1080".
     */
    public static String getScreenResolution(Context mContext) {
        int screenX = 0;
        int screenY = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displaymetrics);
            screenX = displaymetrics.widthPixels;
            screenY = displaymetrics.heightPixels;
        } else {
            screenX = dm.widthPixels;
            screenY = dm.heightPixels;
        }

        return screenY + "*" + screenX;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSubscriberId(Context context) {
        String subid = "";
        // Without the phone-state permission the telephony service is never queried; a null result
        // or a thrown exception also gives the empty string.
        if (PermissionHelper.hasPhoneStatePermission(context)) {
            try {
                @SuppressLint("WrongConstant")
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                subid = mTelephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
            if (subid == null) {
                subid = "";
            }
        }
        return subid;
    }

    public static String getMacAddress(Context context) {
        try {
            // On API 23 and later the interface list is tried first; if it yields nothing, the
            // WifiManager value is used, and any throwable gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String wlanMac = getWlanMac(context);
                if (!TextUtils.isEmpty(wlanMac)) {
                    return wlanMac;
                }
            }
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            @SuppressLint({"WifiManagerLeak", "MissingPermission"})
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        } catch (Throwable e) {
        }
        return null;
    }


    private static String getWlanMac(Context context) {
        try {
            // Formats every interface's hardware address but returns only the one named wlan0; the
            // result is null when none matches or enumeration throws SocketException.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    macBuilder.append(String.format("%02X:", b));
                }
                if (macBuilder.length() > 0) {
                    // Drops the trailing colon left by the loop, so the bytes 0x0A, 0x1B end as
                    // "0A:1B".
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                String mac = macBuilder.toString();
                if (nif.getName().equals("wlan0")) {
                    return mac;
                }
            }
        } catch (SocketException e) {
        }

        return null;
    }


    public static String getAndroidId(Context ctxt) {
        String androidId = "";
        try {
            // Any throwable while reading leaves the empty-string default.
            androidId = Settings.System.getString(ctxt.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            @SuppressLint("WrongConstant")
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 21 it calls getDeviceId directly; from API 21 it looks up getImei by
            // reflection, so a missing method or a denied permission ends in the silent catch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                @SuppressLint({"MissingPermission", "HardwareIds"})
                String deviceId = telephonyManager.getDeviceId();
                imei = deviceId;
            } else {
                @SuppressLint({"MissingPermission", "HardwareIds"})
                String deviceId = (String) telephonyManager.getClass().getMethod("getImei").invoke(telephonyManager);
                imei = deviceId;
            }
        } catch (Throwable e) {
        }
        // Turns a null result into the empty string.
        if(TextUtils.isEmpty(imei)){
            imei = "";
        }
        return imei;
    }

    /**
     * Only logs: for each active subscription, the slot index and the value of a reflective
     * getImei(int) call for that slot, then the slot count and active SIM count. The counts are
     * logged only when the subscription list is non-null. Only the three reflection exceptions are
     * caught, so other exceptions reach the caller.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void printSimInfo(Context ctxt) {
        @SuppressLint("WrongConstant")
        TelephonyManager telephonyManager = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneCount = telephonyManager.getPhoneCount();
        int count = SubscriptionManager.from(ctxt).getActiveSubscriptionInfoCount();
        List<SubscriptionInfo> infoList = SubscriptionManager.from(ctxt).getActiveSubscriptionInfoList();
        if (infoList != null) {
            for (SubscriptionInfo simInfo : infoList) {
                Logger.info("sim卡槽位置：" + simInfo.getSimSlotIndex());
                try {
                    String imei = (String) telephonyManager.getClass().getMethod("getImei", int.class).invoke(telephonyManager, simInfo.getSimSlotIndex());
                    Logger.info("sim卡imei：" + imei);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            Logger.info("卡槽数量：" + phoneCount);
            Logger.info("当前SIM卡数量：" + count);
        }
    }

    /**
     * Synchronized so that two threads cannot both find no id and each generate and save a
     * different one. An id that is empty or only whitespace triggers generation, and the new id is
     * written to both stores.
     */
    public synchronized static String getDeviceId(Context context) {
        String deviceId = readDeviceId(context);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())) {
            deviceId = IdGenerator.generateId();
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * 本地账号列表为空时返回 true
     */
    public static boolean isFirstLaunch(Context context) {
        // A map with no entries counts as a first launch.
        Map<?, ?> accounts = AccountStorage.getLoginInfo(context, false);
        if (accounts.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * The internal copy wins when present; if it is blank, the copy on external storage is read
     * instead. While PrefsUtil does not report the copies as the same, the two are compared. An
     * empty external copy is filled from the internal one if storage permission is granted, and a
     * different non-empty external copy overwrites the internal file and becomes the result. Both
     * of these mark the copies the same, but equal copies are not marked, so the comparison runs
     * again on later calls.
     */
    private static String readDeviceId(Context context) {
        // The file name is the MD5 of a fixed label and is built the same way in saveDeviceId, so
        // both methods use the same file.
        String fileName = CryptoUtil.md5Hash("min77_sdk_deviceId");
        String saveFilePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;

        String deviceId = FileUtil.readFile(context, fileName);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())) {
            deviceId = SdCardUtil.readSdCardFile(context, saveFilePath);
        } else {
            if (!PrefsUtil.isDeviceSame(context)) {
                String imei = SdCardUtil.readSdCardFile(context, saveFilePath);
                if (!deviceId.equals(imei)) {
                    if (TextUtils.isEmpty(imei)) {
                        if (PermissionHelper.hasStoragePermission(context)) {
                            SdCardUtil.writeSdCardFile(context, saveFilePath, deviceId);
                            PrefsUtil.saveDeviceSame(context, true);
                        }
                    } else {
                        FileUtil.writeFile(context, fileName, imei);
                        PrefsUtil.saveDeviceSame(context, true);
                        // The external value replaces a different internal one.
                        deviceId = imei;
                    }
                }
            }
        }
        return deviceId;
    }

    private static void saveDeviceId(Context context, String deviceId) {
        String fileName = CryptoUtil.md5Hash("min77_sdk_deviceId");
        String saveFilePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;

        // Writes both copies in turn; this method does not check any permission before the
        // external write.
        FileUtil.writeFile(context, fileName, deviceId);
        SdCardUtil.writeSdCardFile(context, saveFilePath, deviceId);
    }


    public static String getOsVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getHardware() {
        String hardware = "";
        try {
            hardware = Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hardware;
    }

    public static String getDevice() {
        String device = "";
        try {
            device = Build.DEVICE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    /**
     * First requires a class from the alternate OS runtime to load; otherwise
     * ClassNotFoundException is caught and false is returned. It then checks whether the explicit
     * component in the system manager package resolves for ACTION_VIEW.
     */
    public static boolean isHuaweiPureMode(Context context) {
        boolean canMatchHaiNaSi = false;
        try {
            Class.forName("ohos.aafwk.ability.Ability");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.huawei.systemmanager");
            intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.puremode.PureModeActivity"));

            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; one or more
            // matches makes the result true.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos.size() > 0) {
                canMatchHaiNaSi = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return canMatchHaiNaSi;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            // Calls the static method by reflection and compares its result with OS_BRAND_HARMONY,
            // case-sensitively; calling equals on the constant also handles a null return.
            return OS_BRAND_HARMONY.equals(method.invoke(clz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Neither sswl_config.json nor the init reply carries a guest-login switch, and the server
     * serves guest login, so it is offered.
     */
    public static boolean isGuestLoginEnabled(Context context) {
        return true;
    }
}
