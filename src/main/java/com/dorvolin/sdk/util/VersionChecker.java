/*
 * Compares dotted version strings numerically and starts APK downloads through PatchDownloader,
 * whose static dexPath and apkPath are set just before each download, so the latest call wins.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

public class VersionChecker {

	public static boolean isVersionLower(String v1, String v2) {
		if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) return false;
		// Characters other than digits and dots are dropped, so "v1.10" against "1.9" compares
		// 1.10 with 1.9 and gives false, since 10 exceeds 9.
		v1 = v1.replaceAll("[^\\d.]", "");
		v2 = v2.replaceAll("[^\\d.]", "");
		String[] v1Str = v1.split("\\.");
		String[] v2Str = v2.split("\\.");
		if (v1Str != null && v2Str != null
				&& v1Str.length > 0 && v2Str.length > 0) {
			// A missing or empty part counts as 0, so "1.2" is lower than "1.2.1".
			for (int i=0,len=Math.max(v1Str.length, v2Str.length);i<len;i++) {
				int p1 = i < v1Str.length && v1Str[i].length() > 0 ? Integer.parseInt(v1Str[i]) : 0;
				int p2 = i < v2Str.length && v2Str[i].length() > 0 ? Integer.parseInt(v2Str[i]) : 0;
				if (p1 < p2) {
					return true;
				} else if (p1 > p2) {
					// The first larger part in v1 decides that it is not lower, so later parts are
					// ignored.
					break;
				}
			}
		}
		return false;
	}

	public static void downloadApk(Activity activity, String url, String localPath) {
		// Only URLs ending in ".apk" are downloaded; anything else returns before the reminder
		// toast.
		if (TextUtils.isEmpty(url) || !url.endsWith(".apk")) return;
		ToastUtil.showToast(activity, ResourceUtil.getString(activity, "com_dorvolin_game_download_remind"));
		PatchDownloader downloader = new PatchDownloader(activity);
		PatchDownloader.dexPath = localPath;
		PatchDownloader.apkPath = url;
		downloader.enqueueDownload(PatchDownloader.apkPath, "", ResourceUtil.getString(activity, "com_dorvolin_game_downloading"), true);
	}
	
	public static void downloadApkWithCallback(Activity activity, String url, String localPath, PatchDownloader.ProgressListener listener) {
		if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
			PatchDownloader downloader = new PatchDownloader(activity);
			PatchDownloader.dexPath = localPath;
			PatchDownloader.apkPath = url;
			downloader.downloadPatchApk(PatchDownloader.apkPath, listener);
		}
	}
	
}
