/*
 * Handles DownloadManager broadcasts. When a download completes, the static flag
 * PatchDownloader.useDexPatch decides what happens. In one case, the MD5 of a dex patch file is
 * checked against PatchDownloader.patchMd5 and the result is stored through PrefsUtil. In the
 * other, the finished download is resolved to a URI and its MD5 is checked against the expected
 * value held in PatchDownloader.dexPath before a package installer is launched. A click on the
 * download notification opens the system downloads list. installApk runs the same
 * verify-and-install path for a known file path, and startInstallIntent clears
 * PatchDownloader.dexPath after each attempt.
 */
package com.dorvolin.sdk.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.provider.SswlFileProvider;
import com.dorvolin.sdk.util.FileHasher;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * 接收下载完成广播：校验补丁文件，或校验并安装下载的apk。
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the apk path reads the download ID from the intent; the patch path goes straight to
        // a fixed file location.
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            if (PatchDownloader.useDexPatch) {
                installPatchIfValid(context);
            } else {
                // If the extra is missing, -1 is used. That ID matches no row, so reading the
                // empty cursor throws, and the catch in installDownloadedApk opens the chooser.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                installDownloadedApk(context, downloadApkId);
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadIntent);
        }
    }

    /**
     * Acts only when the patch file exists; if it is absent, the stored patch-ok flag is left as
     * it was.
     */
    private void installPatchIfValid(Context context) {
        Log.i("dev01", "处理补丁文件");
        File dexFile;
        // dex补丁文件位于外部存储上 android > data > com.XXXX > files > sswl > sswl.dex
        File baseDir = context.getExternalFilesDir(null);
        dexFile = new File(baseDir, "sswl" + File.separator
                + "sswl.dex");
        if (dexFile.exists()) {
            String oldMd5 = FileHasher.md5OfFile(dexFile);
            // An empty hash, for example when hashing failed, is treated as a mismatch, so the
            // file is deleted and the flag is set to false.
            if (TextUtils.isEmpty(oldMd5) || !oldMd5.equals(PatchDownloader.patchMd5)) {
                // 如果md5不一致就删除
                try {
                    Logger.info("补丁MD5不一致删除");
                    dexFile.delete();
                    PrefsUtil.savePatchOk(context, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                Logger.info("补丁MD5验证通过");
                PrefsUtil.savePatchOk(context, true);
            }
        }
    }

    /**
     * Looks up the finished download's local URI and builds an ACTION_VIEW install intent. When an
     * expected MD5 is set, it hashes the file through the content resolver before installing; any
     * exception ends in openApkChooser.
     */
    private static void installDownloadedApk(Context context, long downloadApkId) {
        try {
            DownloadManager dm = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadApkId));
            c.moveToFirst();
            // COLUMN_LOCAL_URI holds a URI string, not a plain path. The N+ branch takes only its
            // path part, while older versions parse the string directly.
            String downFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            c.close();
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //进行7.0适配
            Uri downFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // When the cursor has no local URI, an empty path is passed to getUriForFile.
                String data = "";
                if (downFilePath != null) {
                    data = Uri.parse(downFilePath).getPath();
                }
                downFileUri = SswlFileProvider.getUriForFile(
                        context, context.getPackageName() + ".sswl.provider", new File(data));
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                downFileUri = Uri.parse(downFilePath);
            }
            install.setDataAndType(downFileUri, "application/vnd.android.package-archive");

            // 如果有服务器端 md5 ，进行校验
            if (!TextUtils.isEmpty(PatchDownloader.dexPath)) {
                // Opening through the content resolver works for both the content URI and the file
                // URI branches, so the same hashing code serves both.
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(downFileUri, "rw");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileDescriptor.sync();
                // When the descriptor is not valid, the install proceeds without any MD5 check.
                if (fileDescriptor.valid()){
                    FileInputStream fis = new FileInputStream(fileDescriptor);
                    String apkMd5 = FileHasher.md5OfStream(fis);
                    Log.i("dev01", "md5 = " + apkMd5);
                    // equalsIgnoreCase lets upper- and lower-case hex digests match. On a mismatch
                    // the user gets a toast and a browser opened on PatchDownloader.apkPath, and
                    // no install is started.
                    if (PatchDownloader.dexPath.equalsIgnoreCase(apkMd5)) {
                        // material apk md5 match, install it
                        startInstallIntent(context, install);
                    } else {
                        // material apk broken, redirect to apk download page in browser
                        ToastUtil.showToast(ResourceUtil.getString(context,"com_dorvolin_apk_md5_error"));
                        Uri webUri = Uri.parse(PatchDownloader.apkPath);
                        Intent it = new Intent(Intent.ACTION_VIEW, webUri);
                        context.startActivity(it);
                    }
                }else {
                    startInstallIntent(context, install);
                    Log.e("dev01", " fileDescriptor.valid() = " + fileDescriptor.valid());
                }
                // Reached only on the normal path; an exception while hashing skips this close and
                // goes to the catch.
                parcelFileDescriptor.close();

            } else {
                // no MD5 info, just install it
                startInstallIntent(context, install);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an empty cursor, a null path or a provider error, lets the user
            // pick the apk manually.
            openApkChooser(context);
        }
    }

    /**
     * Does the same as installDownloadedApk, but for a path the caller supplies: it uses
     * Uri.fromFile below API 24. Throwables are only printed here, so there is no chooser
     * fallback.
     */
    public static void installApk(Context context, String downFilePath) {
        try {
            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri downFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                downFileUri = SswlFileProvider.getUriForFile(
                        context, context.getPackageName() + ".sswl.provider", new File(downFilePath));
                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                downFileUri = Uri.fromFile(new File(downFilePath));
            }
            intentInstall.setDataAndType(downFileUri, "application/vnd.android.package-archive");

            // 如果有服务器端 md5 ，进行校验
            if (!TextUtils.isEmpty(PatchDownloader.dexPath)) {
                Log.i("dev01", "服务端md5 = " + PatchDownloader.dexPath);
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(downFileUri, "rw");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileDescriptor.sync();
                if (fileDescriptor.valid()){
                    FileInputStream fis = new FileInputStream(fileDescriptor);
                    String apkMd5 = FileHasher.md5OfStream(fis);
                    Log.i("dev01", "md5 = " + apkMd5);
                    if (PatchDownloader.dexPath.equalsIgnoreCase(apkMd5)) {
                        // material apk md5 match, install it
                        startInstallIntent(context, intentInstall);
                    } else {
                        // material apk broken, redirect to apk download page in browser
                        ToastUtil.showToast(ResourceUtil.getString(context,"com_dorvolin_apk_md5_error"));
                        Uri webUri = Uri.parse(PatchDownloader.apkPath);
                        Intent it = new Intent(Intent.ACTION_VIEW, webUri);
                        context.startActivity(it);
                    }
                }else {
                    startInstallIntent(context, intentInstall);
                    Log.e("dev01", " fileDescriptor.valid() = " + fileDescriptor.valid());
                }
                parcelFileDescriptor.close();

            } else {
                // no MD5 info, just install it
                Log.e("dev01", "服务端md5没设置 ");
                startInstallIntent(context, intentInstall);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * resolveActivity returns null when no installed app handles the apk intent, so the chooser
     * opens instead. Clearing dexPath means a later install skips verification unless a new
     * expected MD5 is set first.
     */
    private static void startInstallIntent(Context context, Intent install) {
        if (install.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(install);
        } else {
            openApkChooser(context);
        }
        PatchDownloader.dexPath = "";

    }

    /**
     * Same as startInstallIntent, except that when nothing resolves it opens the chooser on the
     * given URI rather than on the Downloads directory.
     */
    private static void startInstallOrFallback(Context context, Intent install, Uri uri) {
        boolean isInstall = false;
        if (install.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(install);
            isInstall = true;
        }
        if (!isInstall) {
            openFileChooserForUri(context, uri);
        }
        PatchDownloader.dexPath = "";
    }

    /**
     * 打开“允许安装未知来源”设置
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        // The package: URI opens the unknown-sources toggle for this app only. The action exists
        // only from API 26, hence the TargetApi annotation.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openApkChooser(Context context) {
        // Points the GET_CONTENT picker at the app's external Downloads directory, exposed through
        // the same provider authority used for installs.
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        chooser.setData(SswlFileProvider.getUriForFile(
                context, context.getPackageName() + ".sswl.provider", externalFilesDir));
        chooser.addCategory(Intent.CATEGORY_OPENABLE);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 兜底方案：用户自己选 apk 打开
     */
    private static void openFileChooserForUri(Context context, Uri uri) {
        // NEW_TASK is needed because the context may not be an Activity, as in a receiver.
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        chooser.setData(uri);
        chooser.addCategory(Intent.CATEGORY_OPENABLE);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
