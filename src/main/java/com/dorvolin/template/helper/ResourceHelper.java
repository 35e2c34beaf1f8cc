/*
 * Looks up Android resource IDs and values by name at run time, reads asset text, and reads
 * manifest meta-data for the application and its components. Most ID getters fix a resource type
 * and pass the name to getResourceId. That method asks Resources.getIdentifier and yields 0 when
 * nothing matches. Styleable entries have no such lookup, so getStyleableId and getStyleableArray
 * reach the generated R class by reflection through findResourceValue. The meta-data readers ask
 * PackageManager for the component's info with GET_META_DATA and read string values from its
 * Bundle, returning null when the lookup fails or the key is absent.
 */
package com.dorvolin.template.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源ID获取帮助类
 */
public class ResourceHelper {
    private static final String TAG = ResourceHelper.class.getSimpleName();
    /**
     * Package that getResourceId searches when this is non-null and non-empty; otherwise the
     * passed context's own package is used.
     */
    private static String packageName;

    /**
     * 根据资源目录和名字获取资源ID,该方法不能满足从assets获取资源的需要
     *
     * @param context
     * @param defType    资源目录名字（ 如:string、drawable）
     * @param resourceNm 资源id名字
     * @return
     */
    public static int getResourceId(Context context, String defType, String resourceNm) {
        Resources resources = context.getResources();
        int res_id = 0;
        Log.i(TAG, "context.getPackageName() = " + context.getPackageName());
        // getIdentifier takes name, type and package separately, so resourceNm is a bare name such
        // as "app_name", not "string/app_name".
        res_id = resources.getIdentifier(resourceNm, defType, packageName == null || packageName.equals("") ? context.getPackageName() : packageName);
        // Zero is never a valid resource ID, so it serves as the not-found value; the miss is
        // logged, not thrown.
        if (res_id == 0) {
            Log.e("min77", "资源文件读取不到！resourcesName:" + resourceNm);
        }

        return res_id;
    }

    public static int getLayoutId(Context context, String resourceNm) {
        return getResourceId(context, "layout", resourceNm);
    }

    /**
     * 根据资源目录和名字获取资源ID(styleable中的attrs.xml)
     *
     * @param context
     * @param resourceNm
     * @return
     */
    public static int getAttrId(Context context, String resourceNm) {
        // A null or empty name short-circuits to 0, the same not-found value getResourceId
        // returns.
        if (TextUtils.isEmpty(resourceNm))
            return 0;
        return getResourceId(context, "attr", resourceNm);
    }

    /**
     * 根据资源目录和名字获取资源ID(styleable中的attrs.xml)
     *
     * @param context
     * @param resourceNm
     * @return
     */
    public static int getStyleableId(Context context, String resourceNm, String arrayNm) {
        // Unlike getAttrId, the not-found value here is -1, matching the default of res_id below.
        if (TextUtils.isEmpty(resourceNm) || TextUtils.isEmpty(arrayNm))
            return -1;

        int res_id = -1;

        try {
            // Generated styleable index fields are named styleable_attribute with colons turned
            // into underscores, so resourceNm "MyView" with arrayNm "android:textSize" looks up
            // the field "MyView_android_textSize".
            String attrNm = arrayNm.replaceAll(":", "_");
            Object obj = findResourceValue(context.getPackageName(), resourceNm + "_" + attrNm, "styleable");

            // That field holds the attribute's index inside the styleable int array; any null or
            // non-Integer result leaves -1.
            if (obj != null && obj instanceof Integer) {
                res_id = (Integer) obj;
            }
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！resourcesName:" + e);
        }

        return res_id;
    }

    /**
     * 根据资源目录和名字获取资源ID(styleable中的Array)
     *
     * @param context
     * @param resourcesName
     * @return
     */
    public static int[] getStyleableArray(Context context, String resourcesName) {
        if (TextUtils.isEmpty(resourcesName))
            return null;

        int[] res = null;

        try {
            // Here the field name is the styleable's own name, whose R field is an int array of
            // attribute IDs; null comes back if the field is missing or is not an int array.
            Object obj = findResourceValue(context.getPackageName(), resourcesName, "styleable");

            if (obj != null && obj instanceof int[]) {
                res = (int[]) obj;
            }
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！resourcesName:" + e);
        }

        return res;
    }

    public static int getDimenId(Context context, String resourceNm) {
        return getResourceId(context, "dimen", resourceNm);
    }

    public static int getColorId(Context context, String resourceNm) {
        return getResourceId(context, "color", resourceNm);
    }

    public static int getArrayId(Context context, String resourceNm) {
        return getResourceId(context, "array", resourceNm);
    }

    public static int getStringId(Context context, String resourceNm) {
        return getResourceId(context, "string", resourceNm);
    }

    public static int getBoolId(Context context, String resourceNm) {
        return getResourceId(context, "bool", resourceNm);
    }

    public static String getStringValue(Context context, String resourceNm) {
        String res = "";

        try {
            // If the name is not found, the ID passed is 0, getString throws
            // Resources.NotFoundException, and the catch turns that into the empty string.
            res = context.getResources().getString(
                    getResourceId(context, "string", resourceNm));
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！resourcesName:" + resourceNm);
        }

        return res;
    }

    public static int getViewId(Context context, String resourceNm) {
        return getResourceId(context, "id", resourceNm);
    }

    public static int getDrawableId(Context context, String resourceNm) {
        return getResourceId(context, "drawable", resourceNm);
    }

    public static int getAnimId(Context context, String resourceNm) {
        return getResourceId(context, "anim", resourceNm);
    }

    public static int getStyleId(Context context, String resourceNm) {
        return getResourceId(context, "style", resourceNm);
    }

    public static int getRawId(Context context, String resourceNm) {
        return getResourceId(context, "raw", resourceNm);
    }

    public static int getIntegerId(Context context, String resourceNm) {
        return getResourceId(context, "integer", resourceNm);
    }

    public static String readAssetText(Context context, String resourceNm, String fileType) {
        try {
            // The asset path is name, dot, extension: resourceNm "config" with fileType "json"
            // opens "config.json" at the assets root.
            InputStream is = context.getAssets().open(resourceNm + "." + fileType);
            // The buffer is sized from available() and filled by one read call, then decoded with
            // the platform default charset and trimmed of surrounding whitespace.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer).trim();
        } catch (IOException e) {
            // Any IOException, including a missing asset, surfaces as an unchecked
            // RuntimeException, so callers must catch it themselves to avoid a crash.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取Application的MetaData值
     *
     * @return
     */
    public static JSONObject getAppMetaDataJson(Context context, String... metaData) {
        ApplicationInfo info = null;
        JSONObject json = null;

        try {
            // GET_META_DATA is needed for the returned ApplicationInfo to carry its metaData
            // Bundle.
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                // With org.json, putting a null value removes the key, so names with no string
                // meta-data are absent from the result rather than mapped to null.
                json = new JSONObject();

                for (int i = 0; i < metaData.length; i++) {
                    // info.metaData is null when the application declares no meta-data; every key
                    // then reads as missing.
                    json.put(metaData[i], info.metaData == null ? null : info.metaData.getString(metaData[i]));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // The error is only printed, and the method returns null, or a partly filled object if
            // a put failed midway.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取Application的MetaData值
     *
     * @return
     */
    public static String getAppMetaData(Context context, String key) {
        ApplicationInfo info = null;
        String value = null;

        try {
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Bundle.getString returns null for a value that is not a String, such as meta-data the
        // manifest gives as a number, so such keys also read as null.
        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }

        return value;
    }

    /**
     * 获取当前Activity的MetaData值
     *
     * @param activity
     * @return
     */
    public static String getCurrentActivityMetaData(Activity activity, String key) {
        ActivityInfo info = null;
        String value = null;

        try {
            // Uses the activity's own component name, so the meta-data comes from this activity's
            // manifest entry.
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }

        return value;
    }

    /**
     * 获取Activity的MetaData值
     *
     * @return
     */
    public static String getActivityMetaData(Context context, String key, Class<?> cls) {
        ActivityInfo info = null;
        String value = null;

        try {
            // The ComponentName pairs the context's package with the given class, so cls must be a
            // declared activity; otherwise NameNotFoundException leaves the result null.
            info = context.getPackageManager().getActivityInfo(new ComponentName(context, cls),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }

        return value;
    }

    public static JSONObject getActivityMetaDataJson(Activity activity, String... metaData) {
        ActivityInfo info = null;
        JSONObject json = null;

        try {
            // Same as getAppMetaDataJson but scoped to the calling activity's manifest entry; the
            // result is null when the lookup throws.
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                json = new JSONObject();

                for (String aMetaData : metaData) {
                    json.put(aMetaData, info.metaData == null ? null : info.metaData.getString(aMetaData));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取Service的MetaData值
     *
     * @param key
     * @return
     */
    public static String getServiceMetaData(Context context, String key, Class<?> cls) {
        ServiceInfo info = null;
        ComponentName com = new ComponentName(context, cls);
        String value = null;

        try {
            // cls must be a service declared in the manifest; an undeclared one makes
            // getServiceInfo throw and the method return null.
            info = context.getPackageManager().getServiceInfo(com,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }

        return value;
    }

    /**
     * 获取Receiver的MetaData值
     *
     * @param key
     * @return
     */
    public static String getReceiverMetaData(Context context, String key, Class<?> cls) {
        ActivityInfo info = null;
        ComponentName com = new ComponentName(context, cls);
        String value = null;

        try {
            // The platform describes receivers with ActivityInfo, which is why getReceiverInfo
            // returns that type here.
            info = context.getPackageManager().getReceiverInfo(com, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }

        return value;
    }

    /**
     * 获取R文件内的资源值
     *
     * @param packageName
     * @param resourceName
     * @param type
     * @return
     */
    private static Object findResourceValue(String packageName, String resourceName, String type) {
        // Generated resource constants live in nested classes of packageName.R, one per type such
        // as R.styleable, so this only works when that class exists under the given package name.
        String className = packageName + ".R";
        Class<?>[] classes;
        Object obj = null;

        try {
            classes = Class.forName(className).getClasses();

            for (Class<?> clazz : classes) {
                // Matches the nested class by simple name, so type "styleable" selects
                // R.styleable.
                if (clazz.getSimpleName().equals(type)) {
                    for (Field f : clazz.getFields()) {
                        if (f.getName().equals(resourceName)) {
                            // Resource fields are static, so get(null) reads them without an
                            // instance; the first field with a matching name is returned at once.
                            return f.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing R class or field, is printed and null is
            // returned.
            e.printStackTrace();
        }

        return obj;
    }
}
