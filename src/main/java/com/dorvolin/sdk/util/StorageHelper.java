/*
 * Keeps one generated identifier in three copies on shared external storage and reads it back, and
 * reads the system build.prop for device markers. scheduleFileCopy starts the write, now or after
 * a minute depending on the storage permission, and copyIdFiles performs it on a worker thread,
 * writing each copy only where no file exists yet. readUniqueId tries the three copies in a fixed
 * order and schedules a write when none yields a value. File errors are swallowed and turn into
 * empty results.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.antifake.IdGenerator;
import com.dorvolin.sdk.lifecycle.ActivityTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * 将唯一标识保存到外部存储并读取，以及读取 build.prop 中的设备信息
 */
public class StorageHelper {

    /**
     * All three file names are derived from this fixed hash, so every run looks at the same paths.
     */
    private static String uniqueId = CryptoUtil.md5Hash("SSWLUniqueId");

    public static void scheduleFileCopy() {
        try {
            Activity activity = ActivityTracker.getCurrentActivity();
            // With no current activity nothing is scheduled, not even the delayed attempt.
            if (activity == null) {
                return;
            }
            final boolean readWritePermission = PermissionHelper.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (readWritePermission) {
                copyIdFiles();
            } else {
                // Without the permission the write is tried once more after 60 seconds without
                // checking again; failures inside copyIdFiles are swallowed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        copyIdFiles();
                    }
                }, 60000);
            }
        } catch (Throwable thr) {
        }
    }


    private static void copyIdFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File sdcard = Environment.getExternalStorageDirectory();
                    if (sdcard == null || !sdcard.exists()) {
                        return;
                    }
                    // A new value is generated on every call, while files that already exist keep
                    // their older value, so copies can differ if only some were missing.
                    String uuid = IdGenerator.generateId();
                    File musicFile = new File(sdcard, "Music" + File.separator + uniqueId + ".mp3");
                    writeFileIfAbsent(uuid, musicFile);
                    File pictureFile = new File(sdcard, "Pictures" + File.separator + uniqueId + ".png");
                    writeFileIfAbsent(uuid, pictureFile);
                    File androidFile = new File(sdcard, "Android" + File.separator + uniqueId);
                    writeFileIfAbsent(uuid, androidFile);
                } catch (Throwable throwable) {
                } finally {
                    IoUtil.closeQuietly(null);
                }
            }
        }).start();
    }

    public static String readUniqueId() {
        String result = "";
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard != null && sdCard.exists()) {
                File androidFile = new File(sdCard, "Android" + File.separator + uniqueId);
                // Lookup order is the Android folder, then Music, then Pictures; the first
                // non-empty first line wins.
                result = readFirstLine(androidFile);

                if (TextUtils.isEmpty(result)) {
                    File musicFile = new File(sdCard, "Music" + File.separator + uniqueId + ".mp3");
                    result = readFirstLine(musicFile);
                }

                if (TextUtils.isEmpty(result)) {
                    File pictureFile = new File(sdCard, "Pictures" + File.separator + uniqueId + ".png");
                    result = readFirstLine(pictureFile);
                }
            }
        } catch (Throwable th) {
        }
        // 尝试再次复制
        if (TextUtils.isEmpty(result)) {
            // An empty result starts another write attempt, but this call still returns "".
            scheduleFileCopy();
        }
        return result;
    }


    private static void writeFileIfAbsent(String uuid, File file) {
        FileOutputStream os = null;
        try {
            // Writes only when the file is absent and its parent folder exists and is writable;
            // otherwise nothing happens.
            if (!file.exists() && file.getParentFile().canWrite()) {
                Logger.info("文件名：" + file.getAbsolutePath());
                file.createNewFile();
                os = new FileOutputStream(file);
                // The value is encoded with the platform default charset and no line break, so
                // readFirstLine reads it back whole.
                os.write(uuid.getBytes());
                os.flush();
                os.close();
            }
        } catch (Throwable t) {
        } finally {
            IoUtil.closeQuietly(os);
        }
    }

    private static String readFirstLine(File file) {
        BufferedReader reader = null;
        String line = "";
        try {
            if (file.exists() && file.canRead()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // readLine gives null for an empty file, which the callers' isEmpty checks treat
                // like "".
                line = reader.readLine();
            }
        } catch (Throwable t) {
            line = "";
        } finally {
            IoUtil.closeQuietly(reader);
        }
        return line;
    }


    /**
     * 读取 build.prop 中的标识信息，用于识别模拟器
     */
    public static String readBuildProp() {
        FileInputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader buff = null;
        try {
            File file = new File(Environment.getRootDirectory(),"build.prop");
            if (!file.canRead()) {
                return "";
            }
            fis = new FileInputStream(file);
            reader = new InputStreamReader(fis);
            buff = new BufferedReader(reader);
            StringBuffer identifier = new StringBuffer();
            String line;
            while ((line = buff.readLine()) != null) {
                // Matches by substring, takes the text after the first '=' and joins values in
                // file order, e.g. ro.build.id=ABC, ro.product.manufacturer=Foo and
                // ro.build.date.utc=123 give "ABC_Foo_123"; a matching line with no value after
                // '=' throws, turning the whole result into "".
                if (line.contains("ro.build.id")) {
                    identifier.append(line.split("=")[1]);
                } else if (line.contains("ro.product.manufacturer")) {
                    identifier.append("_" + line.split("=")[1]);
                } else if (line.contains("ro.build.date.utc")) {
                    identifier.append("_" + line.split("=")[1]);
                }
            }
            Logger.info("emulatorIdentifier : " + identifier.toString());
            return identifier.toString();
        } catch (Throwable t) {
            return "";
        } finally {
            IoUtil.closeQuietly(fis);
            IoUtil.closeQuietly(reader);
        }
    }


    public static boolean isMuMuEmulator() {
        File rootDirectory = Environment.getRootDirectory();
        File propFile = new File(rootDirectory, "build.prop");
        if (!propFile.exists() || !propFile.canRead()) {
            return false;
        }
        try {
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader mReader = new BufferedReader(new FileReader(propFile));
            // Lines are joined without separators and searched case-sensitively for one fixed
            // marker string; a read error returns false.
            while ((line = mReader.readLine()) != null) {
                sb.append(line);
            }
            mReader.close();
            String propContent = sb.toString();
            if (!TextUtils.isEmpty(propContent) &&  propContent.contains("MuMu")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
