/*
 * Wraps android.util.Log so that every call is dropped unless logEnabled is true. The flag is
 * turned on when the class loads if a properties file on external storage, under min77 with an
 * MD5-derived name, has showLog set to true. If loading throws, loadConfig is retried later on a
 * Handler.
 */
package com.dorvolin.sdk.util;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Logger {

	private static String TAG = "min77";
	public static boolean logEnabled = false;
	private static String configFileName = CryptoUtil.md5Hash("yoyolog.properties");
	private static String configFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "min77" + File.separator + configFileName;

	/**
	 * Counts failed loadConfig attempts; the fourth failure posts nothing more, so at most three
	 * retries run, 10 seconds apart.
	 */
	private static int retryCount = 0;

	static {
		loadConfig();
	}

	private static void loadConfig() {
		try {
			Properties properties = readProperties(configFilePath);
			if (properties != null) {
				String showLog = properties.getProperty("showLog", "");
				// Only a case-insensitive "true" enables logging; loadConfig never sets the flag
				// back to false, though callers can, since it is public.
				if ("true".equalsIgnoreCase(showLog)) {
					logEnabled = true;
				}
			}
		} catch (Throwable e) {
			retryCount++;
			if (retryCount > 3) {
				return;
			}
			Log.i(TAG, "重试次数：" + retryCount);
			// The Handler binds to the Looper of the thread that first loads the class, and the
			// retry runs on that thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
                    loadConfig();
				}
			}, 10 * 1000);
		}
	}

	public static void debug(String log) {
		if (logEnabled) {
			Log.d(TAG, log);
		}
	}

	public static void error(String log) {
		if (logEnabled) {
			Log.e(TAG, log);
		}
	}

	public static void info(String log) {
		if (logEnabled) {
			Log.i(TAG, log);
		}
	}

	public static void info(String tag, String log) {
		if (logEnabled) {
			Log.i(tag, log);
		}
	}

	public static void error(String tag, String log) {
		if (logEnabled) {
			Log.e(tag, log);
		}
	}

	public static void debug(String tag, String log) {
		if (logEnabled) {
			Log.d(tag, log);
		}
	}
	
	public static void warn(String tag, String log) {
		if (logEnabled) {
			Log.w(tag, log);
		}
	}
	
	public static void warn(String log) {
		if (logEnabled) {
			Log.w(TAG, log);
		}
	}

	/**
	 * These short methods, like log and logResponse, only forward to the named methods above.
	 */
	public static void e(String log) { error(log); }

	public static void e(String tag, String log) { error(tag, log); }

	public static void d(String log) { debug(log); }

	public static void d(String tag, String log) { debug(tag, log); }

	public static void i(String log) { info(log); }

	public static void i(String tag, String log) { info(tag, log); }

	public static void w(String log) { warn(log); }

	public static void w(String tag, String log) { warn(tag, log); }

	public static void log(String log) { info(log); }

	public static void logResponse(String log) { info(log); }

	private static Properties readProperties(String filePath) throws IOException {
		InputStream inputStream = null;
		Properties properties = null;
		inputStream = openConfigStream(filePath);
		// A missing file gives null, which leaves logging off; an IOException from close is
		// rethrown and lands in loadConfig's retry path.
		if (inputStream != null) {
			properties = new Properties();
			properties.load(inputStream);
		} else {
			return null;
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			throw e;
		}

		return properties;
	}

	private static InputStream openConfigStream(String configFilePath) throws FileNotFoundException {
		InputStream inputStream = null;
		if (!TextUtils.isEmpty(configFilePath)) {
			File file = new File(configFilePath);
			// Only an existing regular file is opened; an empty path or a directory gives null.
			if (file.isFile() && file.exists()) {
				inputStream = new FileInputStream(file);
			}
		}
		return inputStream;
	}
}
