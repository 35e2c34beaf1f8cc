/*
 * Deletes app data directories, and measures and formats folder sizes. Each clear method resolves
 * one directory (cache, files, databases, shared_prefs, external cache or a caller path) and hands
 * it to clearDirectoryContents, which removes every child through deleteRecursively but keeps the
 * directory itself. clearAll and clearAllData run the same five clears. clearAllData also clears
 * preferences through PrefsUtil, shows a toast and deletes two folders under external storage.
 * getFormattedSize passes getFolderSize's byte total to formatSize.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {

    public static void clearInternalCache(Context context) {
        File internalDir = context.getCacheDir();
        clearDirectoryContents(internalDir);
    }

    public static void clearDatabases(Context context){
        // Builds the path from a fixed /data/data prefix instead of asking the context; only the
        // contents are removed and the folder itself stays.
        File databases = new File("/data/data/" + context.getPackageName() + "/databases");
        clearDirectoryContents(databases);
    }

    public static void clearSharedPrefs(Context context){
        File sharedPrefs = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        clearDirectoryContents(sharedPrefs);
    }

    public static void clearDatabase(Context context,String dbName){
        // Unlike clearDatabases, this removes one named database through the platform API instead
        // of emptying the folder.
        context.deleteDatabase(dbName);
    }

    public static void clearFilesDir(Context context){
        File files = context.getFilesDir();
        clearDirectoryContents(files);
    }

    public static void clearExternalCache(Context context) {
        // 判断外部存储是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = context.getExternalCacheDir();
            clearDirectoryContents(externalDir);
        }
    }

    public static void clearDirectory(String path){
        File dir = new File(path);
        clearDirectoryContents(dir);
    }

    /**
     * A null varargs array skips the extra paths, but a null element reaches new File(null) in
     * clearDirectory, which throws NullPointerException.
     */
    public static void clearAll(Context context,String... paths){
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        if(paths!=null){
            for (String path:paths) {
                clearDirectory(path);
            }
        }
    }

    /**
     *  1. 删除files目录
     *  2. 删除databases目录
     *  3. 删除cache目录
     *  4. 删除shared_prefs目录
     */
    public static void clearAllData(Context context){
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);

        // Clears preferences through PrefsUtil in addition to deleting the shared_prefs files
        // above.
        PrefsUtil.clear(context);

        // Toast.makeText needs a thread with a Looper, so this method must be called from one,
        // typically the main thread.
        Toast.makeText(context, "已清除", Toast.LENGTH_LONG).show();

        // Null when external storage is not mounted; string concatenation then turns the prefix
        // into the text "null", so both paths below become relative paths beginning with "null".
        String extPath = getExternalStoragePath();
        //删除sd卡指定目录下的所有文件
        deleteRecursively(extPath+"/Android"+ File.separator+"sswl",true);

        //删除min77目录下本应用的文件
        deleteRecursively(extPath+"/Android"+File.separator+"min77"+ File.separator+context.getPackageName(),true);
    }

    private static void clearDirectoryContents(File directory){
        // A null, missing or non-directory target is skipped without error.
        if(directory != null && directory.exists() && directory.isDirectory()){
            // 删除目录下的所有子项（子目录连同其内容一并删除）
            for(File child : directory.listFiles()){
                // Each child is deleted with deleteSelf true, while the directory passed in is
                // left in place.
                deleteRecursively(child.getAbsolutePath(), true);
            }
        }
    }

    /**
     * Sums file lengths depth first; directories add only their contents. For example, a 100-byte
     * file plus a subfolder holding a 50-byte file gives 150. listFiles returns null for a plain
     * file or an unreadable folder, and the resulting NullPointerException is caught, so that
     * level contributes whatever it had summed so far, which is 0 in that case.
     */
    public static long getFolderSize(File file){
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++){
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Children are removed before their parent because File.delete fails on a non-empty directory.
     * With deleteSelf false a directory is emptied but kept. Empty or null paths return at once,
     * and any exception is logged and stops that branch.
     */
    public static void deleteRecursively(String directoryPath, boolean deleteSelf) {
        if (TextUtils.isEmpty(directoryPath)) {
            return;
        }
        try {
            File directory = new File(directoryPath);
            // 如果路径是目录，则递归删除其中的文件和子目录
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath(), true);
                }
            }
            // 删除该目录或文件
            if (deleteSelf) {
                if (!directory.isDirectory()) {
                    directory.delete();
                } else {
                    // 如果路径是非空目录，则无法删除
                    if (directory.listFiles().length == 0) {
                        directory.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 1024 at each step and uses the first unit whose value is below 1024, rounded half
     * up to two decimals. For example, 1536 bytes gives 1.5 KB, shown as "1.50KB", and 3,145,728
     * bytes gives "3.00MB". Anything under one MB, including 0, is shown in KB, so 0 gives
     * "0.00KB".
     */
    public static String formatSize(double fileSize) {
        double fileSizeBytes = fileSize;
        double fileSizeKB = fileSizeBytes / 1024;
        double fileSizeMB = fileSizeKB / 1024;
        String fileSizeString;
        if (fileSizeMB < 1) {
            // Building the BigDecimal from Double.toString rounds the shortest decimal form of the
            // double, not its exact binary value.
            fileSizeString = new BigDecimal(Double.toString(fileSizeKB))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else {
            double fileSizeGB = fileSizeMB / 1024;
            if (fileSizeGB < 1) {
                fileSizeString = new BigDecimal(Double.toString(fileSizeMB))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            } else {
                double fileSizeTB = fileSizeGB / 1024;
                if (fileSizeTB < 1) {
                    fileSizeString = new BigDecimal(Double.toString(fileSizeGB))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                } else {
                    // This branch builds the BigDecimal from the exact binary value of the double
                    // instead of its string form; rounding is still half up to two places.
                    fileSizeString = new BigDecimal(fileSizeTB)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                }
            }
        }
        return fileSizeString;
    }

    public static String getFormattedSize(File file){
        long size = getFolderSize(file);
        return formatSize(size);
    }

    public static String getExternalStoragePath() {
        File externalStorageDirectory = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalStorageDirectory = Environment.getExternalStorageDirectory();
        }
        // Returns null, not an empty string, when storage is not mounted.
        return externalStorageDirectory != null ? externalStorageDirectory.toString() : null;
    }

}
