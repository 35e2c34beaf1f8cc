/*
 * Reads values from the application's own manifest meta-data, fetched through PackageManager with
 * GET_META_DATA for the app's package name. Each named getter passes one fixed key to
 * readMetaData. That method turns whatever the Bundle holds into text, removes one leading
 * underscore and logs keys it cannot find. readMetaDataString is an older lookup that returns only
 * values stored as strings, unchanged.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ManifestMetaData {

    public static String getGdtActionId(Context context) {
        return readMetaData(context, "GDT_ACTION_ID");
    }

    public static String getGdtActionKey(Context context) {
        return readMetaData(context, "GDT_ACTION_KEY");
    }

    public static String getOpenPlatform(Context context) {
        return readMetaData(context, "OPEN_PLAMFORM");
    }

    public static String getAlipaySandbox(Context context) {
        return readMetaData(context, "ALIPAY_SANDBOX");
    }

    public static String getSswlAppId(Context context) {
        return readMetaData(context, "SSWL_APPID");
    }

    /**
     * Returns null for a null context or empty key, and when the PackageManager, ApplicationInfo,
     * meta-data Bundle or key is missing. Those cases return early, so only an exception or an
     * empty value reaches the not-found log below.
     */
    public static String readMetaData(Context context, String metaDataName) {
        String metaDataValue = null;

        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return metaDataValue;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return metaDataValue;
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return metaDataValue;
            }
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return metaDataValue;
            }
            Object metaDataObject = metaData.get(metaDataName);
            if (metaDataObject == null) {
                return metaDataValue;
            }
            // String.valueOf lets numbers and booleans stored in the manifest come back as text;
            // for example an integer 1234 becomes "1234".
            metaDataValue = String.valueOf(metaDataObject);
            if (!TextUtils.isEmpty(metaDataValue)) {
                // 去除以 _ 开头的字串
                if (metaDataValue.startsWith("_")) {
                    // Only the first character is cut, so "_1234" gives "1234" and "__ab" gives
                    // "_ab".
                    metaDataValue = metaDataValue.substring(1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(metaDataValue)) {
            Logger.e("metaDataName = " + metaDataName + "没有找到");
        }

        return metaDataValue;
    }

    /**
     * Bundle.getString returns null for values not stored as strings, so numeric meta-data reads
     * as null here. A leading underscore is kept, and a thrown exception yields an empty string
     * rather than null.
     */
    @Deprecated
    public static String readMetaDataString(Context context, String metaDataName) {
        String metaDataValue = null;

        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return metaDataValue;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        metaDataValue = metaData.getString(metaDataName);
                    }
                }
            }
        } catch (Exception e) {
            metaDataValue = "";
        }

        return metaDataValue;
    }
}
