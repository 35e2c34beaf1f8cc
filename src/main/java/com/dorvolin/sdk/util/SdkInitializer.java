/*
 * Records selected analytics and report events as JSON files on external storage, but only when a
 * properties file on external storage sets showLog to true, read once when the class loads. Each
 * save method filters its input, reads the current JSON map from its own file, merges new entries
 * keyed by event name and rewrites the whole file. All file paths are built under a folder named
 * by packageName, so init should run before any save call, otherwise the default name is used. The
 * save methods are synchronized on the class, so their read-merge-write cycles never interleave.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer {

	/**
	 * Public and mutable, so callers can switch logging on directly as well as through the config
	 * file; every save method returns at once while it is false.
	 */
	public static boolean showLog = false;
	private static String packageName = "com.dorvolin.test";
	private static final String SSWL_LOG_DIR = "sswlLog";
	private static final String GDT_LOG_DIR = "gdtLog";
	private static final String TODAY_TOP_LOG_DIR = "todayTopLog";
	/**
	 * The config file name is the hash of a fixed name, placed in a fixed folder under the
	 * external storage root.
	 */
	private static String logConfigName = CryptoUtil.md5Hash("yoyolog.properties");
	private static String logConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "min77" + File.separator + logConfigName;

	static {
		// Runs once per class load, so editing the config file later has no effect until the
		// process starts again.
		loadConfig();
	}

	public static void init(Context appContext) {
		setPackageName(appContext);
	}

	public static void setPackageName(Context appContext) {
		packageName = appContext.getPackageName();
	}

	/**
	 * showLog only ever goes from false to true here; a missing file, a missing key or any value
	 * other than "true" in any letter case leaves it unchanged.
	 */
	private static void loadConfig() {
		try {
			Properties properties = loadProperties(logConfigPath);
			if (properties != null
					&& "true".equalsIgnoreCase(properties.getProperty("showLog", ""))) {
				showLog = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void saveAppLog(String appName, String appLog) {
		if (!showLog) {
			return;
		}
		// Only messages from the "AppLog" source that start with "app_log:" and mention one of the
		// two arrays by quoted key are parsed; the JSON body is cut from the first "{" to the last
		// "}".
		if (appName.equals("AppLog") && !TextUtils.isEmpty(appLog) && appLog.startsWith("app_log:")
				&& (appLog.contains("\"event_v3\"") || appLog.contains("\"launch\""))) {
			String target = appLog.substring(appLog.indexOf("{"), appLog.lastIndexOf("}")+1);
			JSONObject logs = readJsonLog(TODAY_TOP_LOG_DIR);
			if (logs == null) {
				logs = new JSONObject();
			}
			try {
				JSONObject targetJsonObj = new JSONObject(target);
				// Each event_v3 entry becomes a record keyed by its "event" name, so a repeated
				// event name keeps only the latest time.
				JSONArray eventArray = targetJsonObj.optJSONArray("event_v3");
				if (eventArray != null && eventArray.length() > 0) {
					for (int i=0;i<eventArray.length();i++) {
						JSONObject subJsonObj = eventArray.getJSONObject(i);
						JSONObject itemJsonObj = new JSONObject();
						itemJsonObj.put("time", subJsonObj.optString("datetime"));
						itemJsonObj.put("state", 1);
						itemJsonObj.put("desc", "ok");
						logs.put(subJsonObj.optString("event"), itemJsonObj);
					}
				}
				JSONArray launchArray = targetJsonObj.optJSONArray("launch");
				if (launchArray != null && launchArray.length() > 0) {
					for (int i=0;i<launchArray.length();i++) {
						JSONObject subJsonObj = launchArray.getJSONObject(i);
						JSONObject itemJsonObj = new JSONObject();
						itemJsonObj.put("time", subJsonObj.optString("datetime"));
						itemJsonObj.put("state", 1);
						itemJsonObj.put("desc", "ok");
						// All launch entries share the key "launch", so only the last one in the
						// array survives.
						logs.put("launch", itemJsonObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The file is still written after a parse error, holding whatever entries were merged
			// before it.
			writeLogFile(TODAY_TOP_LOG_DIR, logs.toString());
		}
	}

	public static synchronized void saveGdtLog(String gdtLog) {
		if (!showLog) {
			return;
		}
		
		// Only messages with this exact report prefix are handled; as above, the JSON body is cut
		// from the first "{" to the last "}".
		if (!TextUtils.isEmpty(gdtLog) && gdtLog.startsWith("Dp3Service#report\uff1a")) {
			String target = gdtLog.substring(gdtLog.indexOf("{"), gdtLog.lastIndexOf("}")+1);
			JSONObject logs = readJsonLog(GDT_LOG_DIR);
			if (logs == null) {
				logs = new JSONObject();
			}
			JSONObject itemJsonObj = new JSONObject();
			try {
				JSONObject targetJsonObj = new JSONObject(target);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				// actionTime is read as seconds and scaled to milliseconds, so 60 becomes 60000
				// ms; the device default time zone applies to the formatted text.
				itemJsonObj.put("time", sdf.format(new Date(targetJsonObj.optLong("actionTime") * 1000)));
				JSONArray bodyArray = targetJsonObj.optJSONArray("body");
				if (bodyArray != null && bodyArray.length() > 0) {
					// Only the last element of body decides the state: an empty errorMsg gives
					// state 1 and "ok", otherwise state 0 with the message as desc.
					JSONObject subJsonObj = (JSONObject)bodyArray.get(bodyArray.length()-1);
					if (subJsonObj != null) {
						String errorMsg = subJsonObj.optString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							itemJsonObj.put("state", 1);
							itemJsonObj.put("desc", "ok");
						} else {
							itemJsonObj.put("state", 0);
							itemJsonObj.put("desc", errorMsg);
						}
					} else {
						itemJsonObj.put("state", 1);
						itemJsonObj.put("desc", "ok");
					}
				} else {
					itemJsonObj.put("state", 1);
					itemJsonObj.put("desc", "ok");
				}
				// Records are keyed by actionType, so a later report of the same type replaces the
				// earlier one.
				logs.put(targetJsonObj.optString("actionType"), itemJsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeLogFile(GDT_LOG_DIR, logs.toString());
		}
	}

	public static synchronized void saveSswlLog(String message) {
		if (!showLog) {
			return;
		}
		
		try {
			if (!TextUtils.isEmpty(message)) {
				JSONObject logs = readJsonLog(SSWL_LOG_DIR);
				if (logs == null) {
					logs = new JSONObject();
				}
				
				// The message must be a JSON object whose first key maps to another JSON object;
				// that inner object replaces any earlier entry for the same action, and a parse
				// failure skips the write.
				JSONObject messageJsonObj = new JSONObject(message);
				String action = messageJsonObj.keys().next();
				logs.put(action, messageJsonObj.getJSONObject(action));
				
				writeLogFile(SSWL_LOG_DIR, logs.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null rather than an empty Properties when the file cannot be opened, which
	 * loadConfig treats as logging off.
	 */
	private static Properties loadProperties(
			String filePath) throws FileNotFoundException, IOException {
		Properties properties = null;
		InputStream inputStream = openConfigStream(filePath);
		if (inputStream != null) {
			properties = new Properties();
			properties.load(inputStream);
			inputStream.close();
		}
		return properties;
	}

	/**
	 * Yields null for an empty path or a path that is not an existing regular file, so a missing
	 * config is not an error.
	 */
	private static InputStream openConfigStream(
			String configFilePath) throws FileNotFoundException {
		InputStream inputStream = null;
		if (!TextUtils.isEmpty(configFilePath)) {
			File file = new File(configFilePath);
			if (file.isFile() && file.exists()) {
				inputStream = new FileInputStream(file);
			}
		}
		return inputStream;
	}

	/**
	 * The path is external root / sswlLog / packageName / logDir, where logDir names the file
	 * itself; missing parent folders are created and the file is overwritten, not appended, as
	 * UTF-8.
	 */
	private static void writeLogFile(String logDir, String logStr) {
		File exerpath = Environment.getExternalStorageDirectory();
		File externalFile = new File(exerpath, SSWL_LOG_DIR + File.separator + packageName + File.separator + logDir);
		if (!externalFile.exists()) {
			externalFile.getParentFile().mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(externalFile);
			fileOutputStream.write(logStr.getBytes("utf-8"));
			fileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lines are joined without separators before parsing; the result is null when the file is
	 * absent, empty or not valid JSON, and each caller then starts from an empty object.
	 */
	private static JSONObject readJsonLog(String logDir) {
		JSONObject jsonObject = null;
		File exerpath = Environment.getExternalStorageDirectory();
		File externalFile = new File(exerpath, SSWL_LOG_DIR + File.separator + packageName + File.separator + logDir);
		if (externalFile.exists()) {
			StringBuffer stringBuffer = new StringBuffer();
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(externalFile));
				String tempString = null;
				while ((tempString = bufferedReader.readLine()) != null) {
					stringBuffer.append(tempString);
				}
				String json = stringBuffer.toString();
				if (!TextUtils.isEmpty(json)) {
					jsonObject = new JSONObject(json.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != bufferedReader) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jsonObject;
	}

}
