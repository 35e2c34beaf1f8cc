/*
 * Captures exceptions that no thread handles, writes each one to a log file on external storage,
 * and then passes the crash on. register() installs the single shared instance as the process-wide
 * default handler and remembers whichever handler was there before. When a crash arrives,
 * uncaughtException gathers the stack traces, adds a timestamp and device fields, and appends the
 * result to the file. It then forwards the crash to the remembered handler, or kills the process
 * if there was none. Nothing is recorded until register() has been called.
 */
package com.dorvolin.sdk.crash;

import android.os.Environment;
import android.util.Log;

import com.dorvolin.sdk.util.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description 异常捕获处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This is volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to an object that is not fully constructed.
     */
    private static volatile CrashHandler instance = null;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if(instance == null) {
            synchronized (CrashHandler.class) {
                if(instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void register() {
        // This guard stops a repeated register() from remembering this handler as its own
        // predecessor, which would make the forwarding step below call back into itself without
        // end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("min77", "全局异常："+e.getMessage());
        if(e == null && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                StringBuffer sb = new StringBuffer();
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                // printStackTrace already prints the "Caused by" chain, so this loop makes each
                // cause appear a second time as a full trace of its own.
                e.printStackTrace(printWriter);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.flush();
                printWriter.close();
                sb.append(writer.toString());

                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sswlLog.log";
                //记录异常日志到本地文件
                File logFile = new File(fullPath);
                FileWriter fileWriter;
                // A new file and an existing one both end up with text added at the end, since a
                // freshly created file is empty.
                if(!logFile.exists()) {
                    logFile.createNewFile();
                    fileWriter = new FileWriter(logFile);
                } else {
                    fileWriter = new FileWriter(logFile, true);
                }
                Date date = new Date();
                // The pattern pairs a 24-hour hour with an AM/PM marker, and Locale.CHINA controls
                // how that marker is written.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa", Locale.CHINA);
                String nowTime = simpleDateFormat.format(date);
                fileWriter.write("\n\n ----------------------------------- " + nowTime + " ----------------------------------- \n\n ");
                fileWriter.write("version: " + DeviceInfo.getVersionName() + "\n cpu: " + DeviceInfo.getCpuInfo() + "\n product:" + DeviceInfo.getProductName() + "\n model:" + DeviceInfo.getModel() + "\n");
                fileWriter.write(sb.toString());
                fileWriter.flush();
                fileWriter.close();
                Log.e("min77", "异常信息录入完毕:" + fullPath + " \n ---->" + sb.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("min77", "录入异常:" + ex.getMessage());
            }

            // the handler installed before this one (on a device, the system's) finishes the crash
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                // The process is killed and System.exit(1) follows as a second way to end it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
    }
}
