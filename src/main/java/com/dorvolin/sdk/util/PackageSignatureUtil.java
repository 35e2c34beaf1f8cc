/*
 * Returns the MD5 digest, as produced by FileHasher.md5OfBytes, of the first signing certificate
 * of an installed package, looked up through PackageManager with GET_SIGNATURES. An empty package
 * name, an unknown package or a null PackageInfo is logged and returns an empty string. Any
 * failure while hashing also leaves the result empty.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageSignatureUtil {

    public static String getPackageSignatureHash(Context context, String packageName){
        String hash = "";

        if(TextUtils.isEmpty(packageName)){
            Logger.e("获取签名失败，包名为空");
            return hash;
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if(packageInfo == null){
                Logger.e("信息为 null, 包名 = " + packageName);
                return hash;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("包名没有找到...");
            return hash;
        }

        try {
            if(packageInfo != null){

                // Only the first signature is hashed. A missing or empty signatures array throws
                // here, and the catch below turns that into an empty result.
                hash = FileHasher.md5OfBytes(packageInfo.signatures[0].toByteArray());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return hash;
    }
}
