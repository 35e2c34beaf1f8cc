package com.dorvolin.template.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Preferences存储帮助类
 */
public class PrefsHelper {

    /**
     * 保存String类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putString(Context context, String fileName, String key, String value) {
        // All single-value setters go through commitValues so that writes are committed
        // synchronously.
        Map<String, String> values = new HashMap<String, String>();
        values.put(key, value);

        return commitValues(context, fileName, values);
    }

    /**
     * 获取String类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static String getString(Context context, String fileName, String key) {
        // A missing key reads as "", so an absent value and a stored empty string look the same.
        return getPreferences(context, fileName).getString(key, "");
    }

    /**
     * 保存boolean类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putBoolean(Context context, String fileName, String key,
                                     boolean value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);

        return commitValues(context, fileName, values);
    }

    /**
     * 获取boolean类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static boolean getBoolean(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getBoolean(key, false);
    }

    /**
     * 保存long类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putLong(Context context, String fileName, String key,
                                  long value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);

        return commitValues(context, fileName, values);
    }

    /**
     * 获取long类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static long getLong(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getLong(key, 0);
    }

    /**
     * 保存double类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putDouble(Context context, String fileName, String key,
                                    double value) {
        // Stored as a String because SharedPreferences has no double type; getDouble parses it
        // back.
        Map<String, String> values = new HashMap<String, String>();
        values.put(key, String.valueOf(value));

        return commitValues(context, fileName, values);
    }

    /**
     * 获取double类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static double getDouble(Context context, String fileName, String key) {
        // Defaults to "0" so a missing key gives 0.0; a stored non-numeric string throws
        // NumberFormatException.
        return Double.valueOf(getPreferences(context, fileName).getString(key, "0"));
    }

    /**
     * 保存int类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putInt(Context context, String fileName, String key,
                                 int value) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);

        return commitValues(context, fileName, values);
    }

    /**
     * 获取int类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static int getInt(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getInt(key, 0);
    }

    /**
     * 保存char类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putChar(Context context, String fileName, String key,
                                  char value) {
        Map<String, String> values = new HashMap<String, String>();
        // Stored as a one-character String, because SharedPreferences has no char type.
        values.put(key, String.valueOf(value));

        return commitValues(context, fileName, values);
    }

    /**
     * 获取char类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static char getChar(Context context, String fileName, String key) {
        // A missing key reads as the char 0, like the 0 default of the other number getters.
        return getPreferences(context, fileName).getString(key, "\0").charAt(0);
    }

    /**
     * 保存float类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @return
     */
    public static boolean putFloat(Context context, String fileName, String key,
                                   Float value) {
        // A null Float falls through to the String branch in commitValues and is stored as a null
        // string.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, value);

        return commitValues(context, fileName, values);
    }

    /**
     * 获取float类型值
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static float getFloat(Context context, String fileName, String key) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getPreferences(context, fileName).getFloat(key, 0);
    }

    /**
     * 批量保存值
     *
     * @param context
     * @param fileName
     * @param values
     * @return
     */
    public static boolean putAll(Context context, String fileName, Map values) {
        return commitValues(context, fileName, values);
    }

    /**
     * The values argument is ignored; the full contents of the file are returned.
     */
    public static Map getAll(Context context, String fileName, Map values) {
        return getPreferences(context, fileName).getAll();
    }

    /**
     * 获取SharedPreferences操作类
     *
     * @param context
     * @param fileName
     * @return
     */
    public static SharedPreferences getPreferences(Context context,
                                                   String fileName) {
        // Files are app-private and cached per name by the platform, so repeated calls share one
        // instance.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取编辑类
     *
     * @param context
     * @param fileName
     * @return
     */
    public static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return getPreferences(context, fileName).edit();
    }

    /**
     * 提交数据
     *
     * @param context
     * @param fileName
     * @param values
     * @return
     */
    private static boolean commitValues(Context context, String fileName,
                                        Map values) {
        // All entries go into one editor, so a putAll batch is applied in a single commit.
        SharedPreferences.Editor editor = getEditor(context, fileName);

        for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            String key = entry.getKey();
            Object obj = entry.getValue();

            if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else {
                // Any unmatched type, including Double, is cast to String; a Double therefore
                // throws ClassCastException, which is why putDouble converts first.
                editor.putString(key, (String) obj);
            }
        }

        // If the first commit returns false it is tried once more, and that second result is
        // returned.
        return !editor.commit() ? editor.commit() : true;
    }
}
