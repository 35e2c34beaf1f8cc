/*
 * Writes, reads and deletes UTF-8 text files in the app's private files directory, looked up by
 * file name. writeFile replaces the whole file, and readFile buffers all bytes before decoding
 * them. clearFile deletes the file under getFilesDir. writeFile and readFile catch their failures
 * and report them through the return value (false or an empty string); clearFile catches errors
 * from the delete and only prints them.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    public static boolean writeFile(Context context, String fileName, String content) {
        // Empty content is rejected, so this method cannot truncate a file; clearFile deletes it
        // instead.
        if (content == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream outStream = null;
        try {
            // MODE_PRIVATE without MODE_APPEND overwrites any existing content instead of adding
            // to it.
            outStream = context.openFileOutput(fileName, context.MODE_PRIVATE);
            outStream.write(content.getBytes("utf-8"));
            outStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(outStream);
        }
        return false;
    }

    public static String readFile(Context context, String fileName) {
        String contentRead = "";
        if (context == null || TextUtils.isEmpty(fileName)) {
            return contentRead;
        }
        FileInputStream inStream = null;
        try {
            inStream = context.openFileInput(fileName);
            byte[] buffer = new byte[512];
            int hasRead = -1;
            // 先收集全部字节再解码，避免多字节字符被分块截断
            ByteArrayOutputStream bytesRead = new ByteArrayOutputStream();
            // A read result of -1 marks end of stream. A read of 0 bytes still loops, because the
            // test is > -1.
            while ((hasRead = inStream.read(buffer)) > -1) {
                bytesRead.write(buffer, 0, hasRead);
            }
            contentRead = new String(bytesRead.toByteArray(), "utf-8");
        } catch (Throwable e) {
            contentRead = "";
        } finally {
            IoUtil.closeQuietly(inStream);
        }
        return contentRead;
    }

    public static void clearFile(Context context, String fileName) {
        Logger.e("clear content from app file called");
        // The path is built from getFilesDir, which is the same directory openFileOutput writes
        // to, so this deletes the file that writeFile created.
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator+fileName;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File f = new File(filePath);
                if (f.exists()) {
                    boolean deleteResult = f.delete();
                    Logger.e("clear content from app file path = " + filePath + ", result :" + deleteResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
