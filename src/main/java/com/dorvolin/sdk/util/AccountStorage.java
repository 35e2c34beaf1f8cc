/*
 * Persists saved login accounts and tokens as JSON objects in files, and keeps small settings in
 * the private "sswl" shared preferences. Account entries go through saveLoginField, which
 * AES-encrypts the value, merges it with what readLoginInfo finds and passes the result to
 * writeLoginInfo. That method writes the internal file and, unless the not_read_exist_account
 * preference is true, an SD-card copy; getLoginInfo reads the result back and decrypts it. Tokens
 * follow the same merge pattern in a separate internal file without encryption. The
 * encrypted-login methods read and write only the SD-card file, the same path writeLoginInfo
 * mirrors to, so both groups share that copy.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStorage {
	/**
	 * An empty key or value stores nothing, and the value " 1" skips encryption, matching the " 1"
	 * exemption in getLoginInfo.
	 */
	public static void saveLoginField(Context context, String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			if(!value.equals(" 1")){
				try {
					value = AesUtil.encryptText("sswl", value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reading with isSdk3 false lets the SD-card copy serve as the base when the internal
			// file is empty, so the merge keeps accounts found only there.
			String oldValue = readLoginInfo(context,false);
			try {
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					// The new key goes in first and old entries follow, skipping the same key, so
					// on Android's insertion-ordered JSONObject the latest account leads; saving b
					// over {a,b} yields {b,a}. Old values are copied as stored, already encrypted.
					JSONObject json = new JSONObject();
					json.put(key, value);
					if (!TextUtils.isEmpty(oldValue)) {
						JSONObject oldJsonObject = new JSONObject(oldValue);
						Iterator<String> keyIterator = oldJsonObject.keys();
						while (keyIterator.hasNext()) {
							String otherKey = keyIterator.next();
							String otherValue = oldJsonObject.optString(otherKey, "");
							if (!key.equals(otherKey)) {
								json.put(otherKey, otherValue);
							}
						}
					}
					// If the old content is not valid JSON, the exception jumps to the catch and
					// neither stored copy is rewritten.
					writeLoginInfo(context, json.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when the merge failed, and receives the encrypted form of the value rather
			// than the caller's text.
			PrefsUtil.saveCredentials(context, key, value);
		}
	}
	/**
	 * Uses the same first-position merge as saveLoginField, but values are stored as given and
	 * only in the internal file; an empty key or value writes nothing.
	 */
	public static void saveToken(Context context, String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			String loginTokenOld = getLoginToken(context);
			try {
				JSONObject json = new JSONObject();
				json.put(key, value);
				if (!TextUtils.isEmpty(loginTokenOld)) {
					JSONObject oldJsonObject = new JSONObject(loginTokenOld);
					Iterator<String> keyIterator = oldJsonObject.keys();
					while (keyIterator.hasNext()) {
						String otherKey = keyIterator.next();
						String otherValue = oldJsonObject.optString(otherKey, "");
						if (!key.equals(otherKey)) {
							json.put(otherKey, otherValue);
						}
					}
				}
				writeLoginToken(context, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The file name is the MD5 of a fixed string, which writeLoginToken derives the same way so
	 * both address one file.
	 */
	private static String getLoginToken(Context context) {
		String loginKey = CryptoUtil.md5Hash("min77_sdk_login_token");
		return FileUtil.readFile(context, loginKey);
	}

	/**
	 * 获取tK
	 */
	public static Map<String, String> getLoginTokenMap(Context context) {
		String loginInfo = getLoginToken(context);
		// A LinkedHashMap keeps the stored order; values that are empty or only whitespace are
		// left out, and text that is not JSON yields an empty map.
		Map<String, String> loginInfoMap = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(loginInfo)) {
			try {
				JSONObject json = new JSONObject(loginInfo);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.optString(key, "");
					if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())){
						loginInfoMap.put(key, value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginInfoMap;
	}

	private static void writeLoginToken(Context context, String loginInfo) {
		String key = CryptoUtil.md5Hash("min77_sdk_login_token");
		FileUtil.writeFile(context, key, loginInfo);
	}

	/**
	 * 移除tk
	 */
	public static void removeLoginToken(Context context, String key) {
		// Nothing is written when no token is stored, the key is empty or the text is not JSON;
		// removing an absent key rewrites the file unchanged.
		String oldValue = getLoginToken(context);
		if (!TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(key)) {
			try {
				JSONObject jsonObject = new JSONObject(oldValue);
				jsonObject.remove(key);
				writeLoginToken(context, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//清除 LoginInfo
	public static void removeLoginInfo(Context context,String key){
		// Reads with the SD-card fallback, so removing a key from a list that existed only on the
		// SD card also writes the reduced list to the internal file.
		String oldValue = readLoginInfo(context,false);
		if(!TextUtils.isEmpty(oldValue)&&!TextUtils.isEmpty(key)){
			try {
				JSONObject jsonObject = new JSONObject(oldValue);
				jsonObject.remove(key);
				writeLoginInfo(context, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static Map<String, String> getLoginInfo(Context context,boolean isSdk3) {
		String loginInfo = readLoginInfo(context,isSdk3);
		Logger.debug("getLoginInfo() = " + loginInfo);
		Map<String, String> loginInfoMap = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(loginInfo)) {
			try {
				JSONObject json = new JSONObject(loginInfo);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.optString(key, "");
					// Values other than " 1" are decrypted; one that fails to decrypt becomes
					// empty and is dropped by the check below, while " 1" passes through
					// unchanged.
					if(!value.equals(" 1")){
						try {
							value = AesUtil.decryptText("sswl", value);
						} catch (Exception e) {
							e.printStackTrace();
							value = "";
						}
					}
					if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())){
						loginInfoMap.put(key, value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginInfoMap;
	}

	private static String readLoginInfo(Context context,boolean isSdk3) {
		String value = "";
		String key = CryptoUtil.md5Hash("min77_sdk_logininfo");
		// writeLoginInfo and the encrypted-login methods build the same relative path, so they all
		// address one SD-card file.
		String sdCardFilePath = "Android" + File.separator + "sswl" + File.separator + key;
		// The internal file wins; the SD-card copy is read only when it is empty, isSdk3 is false
		// and not_read_exist_account is not true.
		value = FileUtil.readFile(context, key);
		if (TextUtils.isEmpty(value)) {
			// 本机没有时, 除非被禁止, 从SD卡读取账号
			if (!isSdk3 && !PrefsUtil.getSswlPrefs(context).getBoolean("not_read_exist_account", false)) {
				value = SdCardUtil.readSdCardFile(context, sdCardFilePath);
			}
		}
		return value;
	}

	private static void writeLoginInfo(Context context, String value) {
		String key = CryptoUtil.md5Hash("min77_sdk_logininfo");
		String sdCardFilePath = "Android" + File.separator + "sswl" + File.separator + key;
		FileUtil.writeFile(context, key, value);
		// The same preference that blocks the SD-card read in readLoginInfo also switches off this
		// SD-card write.
		if (!PrefsUtil.getSswlPrefs(context).getBoolean("not_read_exist_account", false)) {
			SdCardUtil.writeSdCardFile(context, sdCardFilePath, value);
		}
	}

	//直接存取String
	public static void setUsername(Context context, String username) {
		putPrefString(context, "sysdk_username", username);
	}

	public static String getUsername(Context context) {
		return getPrefString(context, "sysdk_username");
	}

	public static void clearUsername(Context context) {
		// Stores an empty string instead of removing the key; getUsername returns "" in both
		// cases.
		setUsername(context, "");
	}
	/**
	 * 读取String存储
	 */
	public static String getPrefString(Context context, String key) {
		// Each preference helper uses the "sswl" file; a missing key reads as "" here, false in
		// getPrefBoolean and -1 in getPrefInt.
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	/**
	 * 存储Sting信息
	 */
	public static void putPrefString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the value is on disk when this returns.
		preferences.edit().putString(key, value).commit();
	}

	public static void putPrefBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		preferences.edit().putBoolean(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}

	public static void putPrefInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		preferences.edit().putInt(key, value).commit();
	}

	public static int getPrefInt(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("sswl",
				Context.MODE_PRIVATE);
		return  preferences.getInt(key, -1);
	}


	/**
	 * Unlike saveLoginField, it encrypts every value, including " 1", checks for an empty key and
	 * value only after encrypting, and writes only to the SD-card file.
	 */
	public static void saveEncryptedLoginField(Context context, String key, String value) {
		try {
			value = AesUtil.encryptText("sswl" , value);
			AesUtil.decryptText("sswl" , value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads the SD-card file directly, with no internal file and no preference check.
		String oldValue = readEncryptedLoginInfo(context);
		try {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				JSONObject json = new JSONObject();
				json.put(key, value);
				if (!TextUtils.isEmpty(oldValue)) {
					JSONObject oldJsonObject = new JSONObject(oldValue);
					Iterator<String> keyIterator = oldJsonObject.keys();
					while (keyIterator.hasNext()) {
						String otherKey = keyIterator.next();
						String otherValue = oldJsonObject.optString(otherKey, "");
						if (!key.equals(otherKey)) {
							json.put(otherKey, otherValue);
						}
					}
				}
				writeEncryptedLoginInfo(context, json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void writeEncryptedLoginInfo(Context context,String jsonStr){
		String key = CryptoUtil.md5Hash("min77_sdk_logininfo");
		// Writes even when not_read_exist_account is true, overwriting the file that
		// writeLoginInfo mirrors to.
		String sdCardFilePath = "Android"+ File.separator +"sswl"+ File.separator+key;
		SdCardUtil.writeSdCardFile(context, sdCardFilePath, jsonStr);  //外部
	}

	public static Map<String, String> getEncryptedLoginInfo(Context context) {
		String loginInfo = readEncryptedLoginInfo(context);
		Logger.debug("getLoginInfo() = " + loginInfo);
		Map<String, String> loginInfoMap = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(loginInfo)) {
			try {
				JSONObject json = new JSONObject(loginInfo);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.optString(key, "");
					// Every value is decrypted; on failure the stored text is kept, and empty
					// values are kept too, unlike getLoginInfo.
					try {
						value = AesUtil.decryptText("sswl", value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					loginInfoMap.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginInfoMap;
	}
	private static String readEncryptedLoginInfo(Context context){
		String key = CryptoUtil.md5Hash("min77_sdk_logininfo");
		String sdCardFilePath = "Android"+ File.separator +"sswl"+ File.separator+key;
		String value = SdCardUtil.readSdCardFile(context, sdCardFilePath);   //外部SD卡
        return value;
    }

	/**
	 * Guest accounts are saved with saveLoginField like any other account, so getLoginInfo already
	 * lists them; there is no separate guest store.
	 */
	public static Map<String, String> getGuestAccounts(Context context) {
		// Returns a fresh empty map on every call.
		return new LinkedHashMap<String, String>();
	}

	/** Moves a saved account to the front of the saved list (most recently used first). */
	public static void updateAccount(Context context, String key) {
		// getLoginInfo returns the decrypted value and saveLoginField encrypts it again; an
		// unknown key changes nothing.
		String value = getLoginInfo(context, false).get(key);
		if (value != null) {
			saveLoginField(context, key, value);
		}
	}

	/** The account the auto-login flag is kept under: the last account saved. */
	public static String getAccountKey(Context context) {
		// Reads through PrefsUtil, not through this class's getUsername with its "sysdk_username"
		// key.
		return PrefsUtil.getUsername(context);
	}

}
