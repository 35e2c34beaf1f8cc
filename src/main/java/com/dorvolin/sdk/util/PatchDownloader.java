/*
 * Downloads a patch file either through the system DownloadManager or with its own HTTP GET on a
 * worker thread, then checks a file's MD5 and records the outcome in preferences. enqueueDownload
 * returns a DownloadManager id that cancelDownload accepts; downloadPatchDex and downloadPatchApk
 * run DownloadTask, which reports progress, success and failure on the main thread. The public
 * static fields are shared mutable settings; of them only useDexPatch is read here, choosing the
 * destination in enqueueDownload. verifyPatchMd5 takes a finished file's path and an expected
 * hash.
 */
package com.dorvolin.sdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于下载补丁的
 */
public class PatchDownloader {

    public static String patchUrl;
    public static String patchMd5;
    public static String apkPath;
    public static String dexPath;

    public static boolean useDexPatch = false;

    private Context mContext;

    public PatchDownloader(Context context) {
        this.mContext = context;
    }

    public long enqueueDownload(String url, String title, String desc, boolean isUseSysNotify) {

        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);

        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A millisecond timestamp keeps APK file names apart between calls.
        String onlyName = "sswl_game_" + System.currentTimeMillis() + ".apk";
        // In dex mode the destination is a fixed file under the app's external files folder, the
        // same path downloadPatchDex writes; any existing copy is removed first so the old file is
        // not left there.
        if (useDexPatch) {
            //提前删除掉dex文件
            Logger.info("下载补丁:" + url);
            try {
                File externalFilesDir = mContext.getExternalFilesDir(null);
                File dexFile = new File(externalFilesDir, "sswl" + File.separator + "sswl.dex");
                if (dexFile.exists()) {
                    dexFile.delete();
                }
            } catch (Throwable te) {
                te.printStackTrace();
            }

            request.setDestinationInExternalFilesDir(mContext, null, "sswl" + File.separator + "sswl.dex");
        } else {
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, onlyName);
        }

        // With the flag the download appears in the Downloads UI, titled with the given title or
        // else the generated name, and typed as an APK; without it, it is hidden there, typed as
        // generic binary and given no title or description.
        if (isUseSysNotify) {
            request.setVisibleInDownloadsUi(true);
            // 设置文件描述，这样在下载框就有一行小字体来描述该文件
            request.setTitle(TextUtils.isEmpty(title) ? onlyName : title);
            request.setDescription(desc);
            request.setMimeType("application/vnd.android.package-archive");
        } else {
            Logger.info("下载补丁不设置通知栏");
            // 设置为不可见和不可管理
            request.setVisibleInDownloadsUi(false);
            request.setMimeType("application/octet-stream");
        }

        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(android.content.Context.DOWNLOAD_SERVICE);

        // This id is the handle cancelDownload needs.
        long refernece = downloadManager.enqueue(request);
        Logger.info("loadId = " + refernece);
        return refernece;
    }

    public void cancelDownload(long ref) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        try {
            // An IllegalArgumentException from remove is printed and ignored.
            downloadManager.remove(ref);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
    }

    public void downloadPatchDex(String url, ProgressListener listener) {
        File externalFilesDir = mContext.getExternalFilesDir(null);
        File dexFile = new File(externalFilesDir, "sswl" + File.separator + "sswl.dex");
        Thread thread = new Thread(new DownloadTask(mContext, url, dexFile.getAbsolutePath(), listener));
        thread.start();
    }

    public void downloadPatchApk(String url, ProgressListener listener) {
        File externalFilesDir = mContext.getExternalFilesDir(null);
        // The name is whatever follows the last '/', e.g. ".../v2/game.apk" gives game.apk in the
        // APK subfolder; a query string would stay in the name.
        String lable = url.substring(url.lastIndexOf("/") + 1);
        File apkFile = new File(externalFilesDir, "sswlApk" + File.separator + lable);
        Thread thread = new Thread(new DownloadTask(mContext, url, apkFile.getAbsolutePath(), listener));
        thread.start();
    }

    public interface ProgressListener {
        void onProgress(float progress);

        void onFail(String msg);

        void onSuccess(String filePath);
    }

    private class DownloadTask implements Runnable {

        private String url;
        private String filePath;
        private ProgressListener listener;
        private Context mContext;

        public DownloadTask(Context ctx, String url, String filePath, ProgressListener listener) {
            this.mContext = ctx;
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                URL _url = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
                conn.setRequestMethod("GET");
                // Both the read and the connect time out after 20 seconds, and a timeout ends up
                // in onFail.
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(20000);
                // -1 when the server sends no length, which makes the reported progress negative.
                int file_length = conn.getContentLength();
                Logger.info("开始下载文件：" + url + " ,大小：" + (file_length / 1024.0) + "kb");
                int code = conn.getResponseCode();
                // Only 200 counts; any other code disconnects and becomes an IOException, so it
                // reaches onFail with a message such as "HTTP 404".
                if (code == 200) {
                    //本地新建一个文件
                    final File file = new File(filePath);
                    try {
                        // The old file is removed and parent folders made; failures here are
                        // printed, and any error they leave shows up when the file is opened
                        // below.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fileOutputStream = null;
                    if (inputStream != null) {
                        fileOutputStream = new FileOutputStream(file);
                        byte[] b = new byte[1024];
                        long len;
                        //计数总共下载了多少
                        long total = 0;
                        //每次读取b大小的数据
                        while ((len = inputStream.read(b)) != -1) {
                            total += len;
                            fileOutputStream.write(b, 0, (int) len);
                            postProgress(total, file_length);
                        }
                        // onSuccess is posted once the loop reaches the end of the stream, with
                        // the written file's absolute path.
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(file.getAbsolutePath());
                                }
                            });
                        }

                    }
                    // These closes are reached only on the normal path; an exception during the
                    // copy jumps straight to onFail.
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } else {
                    conn.disconnect();
                    throw new IOException("HTTP " + code);
                }
            } catch (final Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(e.getMessage());
                        }
                    });
                }
            }


        }

        private void postProgress(final long down, final int fileLength) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is bytes so far over the announced length, e.g. 512000 of
                        // 1024000 gives 0.5.
                        listener.onProgress((down * 1.0f) / fileLength);
                    }
                });
            }
        }
    }

    /**
     * 校验补丁包
     *
     * @param downloadFilePath 补丁文件路径
     * @param md5 期望的MD5值
     */
    public void verifyPatchMd5(String downloadFilePath, String md5) {
        Log.i("min77", "处理补丁文件");
        File downloadFile = new File(downloadFilePath);
        // A missing file does nothing and leaves the stored flag unchanged.
        if (downloadFile.exists()) {
            String downloadFileMd5 = FileHasher.md5OfFile(downloadFile);
            // The comparison is exact and case-sensitive, so the expected hash must match the
            // letter case md5OfFile produces; an empty computed hash counts as a mismatch.
            if (!TextUtils.isEmpty(downloadFileMd5) && downloadFileMd5.equals(md5)) {
                Logger.info("补丁MD5验证通过");
                //标记补丁校验通过
                PrefsUtil.savePatchOk(mContext, true);
            } else {
                try {
                    Logger.info("补丁MD5不一致删除");
                    // On mismatch the file is removed, an empty marker file named tmp is created
                    // beside it and the flag is saved as false; errors in these steps are printed.
                    downloadFile.delete();
                    //创建tmp标记文件
                    File tmp = new File(downloadFile.getParentFile(), "tmp");
                    if (!tmp.exists()) {
                        tmp.createNewFile();
                    }
                    PrefsUtil.savePatchOk(mContext, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
}
