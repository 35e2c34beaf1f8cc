/*
 * Writes, reads and deletes a text file at a path relative to the external storage root. Each
 * operation first needs storage permission from PermissionHelper and a mounted storage state. If
 * either is missing it does nothing or returns its default, false or an empty string. Content is
 * written and read back as UTF-8.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class SdCardUtil {


    /**
     * 向SD卡里写文件
     *
     * @param ctx
     * @param path
     * @param json
     * @return 是否写入成功
     */
    public static boolean writeSdCardFile(Context ctx, String path, String json) {
        boolean result = false;
        // Null content, an empty path or empty content returns false before any storage check.
        if (json == null) {
            return result;
        }
        String state = null;
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        if (TextUtils.isEmpty(json)) {
            return result;
        }

        if (!PermissionHelper.hasStoragePermission(ctx)) {
            return result;
        }

        state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return result;
        }

        // 找到文件所在的路径并检查下是否存在，不存在则创建
        File p = Environment.getExternalStorageDirectory();
        // path is relative to the storage root, so "app/data.json" becomes <root>/app/data.json.
        File file = new File(p, path);
        if (!file.exists()) {
            // Only the parent directories are created here; opening the stream creates the file
            // itself.
            file.getParentFile().mkdirs();
        }

        // 写入文件
        FileOutputStream fos = null;
        try {
            // The stream is opened without append, so existing content is replaced.
            fos = new FileOutputStream(file);
            fos.write(json.getBytes("utf-8"));
            fos.flush();
            // Set only after both write and flush have succeeded.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fos);
        }
        return result;
    }

    /**
     * 读SD卡中的文件
     *
     * @param ctx
     * @param path
     * @return 文件内容
     */
    public static String readSdCardFile(Context ctx, String path) {
        // Every early exit returns an empty string, so callers cannot tell a missing file from an
        // empty one.
        String text = "";
        String state;
        if (ctx == null) {
            Logger.e("context = null");
            return text;
        }

        if (TextUtils.isEmpty(path)) {
            Logger.e("context = null");
            return text;
        }

        if (!PermissionHelper.hasStoragePermission(ctx)) {
            return "";
        }

        state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return text;
        }

        File p = Environment.getExternalStorageDirectory();
        File file = new File(p, path);
        // A directory at the path is treated as absent.
        if (!file.exists() || !file.isFile()) {
            return text;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[512];
            int len = -1;
            // The bytes are decoded as UTF-8 once at the end, so a multi-byte character split
            // across 512-byte reads stays whole. A read error returns the text read so far.
            while ((len = fis.read(buf)) > -1) {
                bytes.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fis);
        }
        text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);

        return text;
    }


    /**
     * 清空写入sd卡的内容
     *
     * @param path
     */
    public static void clearSdCardFile(Context context, String path) {
        Logger.e("clear content from sd card file called");
        String file;
        String state;
        if (!PermissionHelper.hasStoragePermission(context)) {
            return;
        }

        state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
        if (!TextUtils.isEmpty(file)) {
            try {
                File f = new File(file);
                if (f.exists()) {
                    // The file is deleted, not truncated, and the outcome is only logged.
                    boolean result = f.delete();
                    Logger.e("clear content file from sd card path = " + file + ", result :" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
