/*
 * Resolves resource ids by name at run time through Resources.getIdentifier against the app's
 * package, so no compiled R class is referenced directly. The typed getters differ only in the
 * resource type they pass. Styleable arrays and indexes are instead read reflectively from the
 * R$styleable class of the app or of a named package. A fixed table maps seven input-view
 * attribute names to positions 0 to 6, in the same order as the ids built by
 * getInputStyleableIndexes.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源辅助类
 *
 */
public class ResourceUtil {

    /**
     * Filled only by the static block below and read only by getAttrIndex.
     */
    private static Map<String, Integer> attrIndexMap = new HashMap<>();

    static {
        attrIndexMap.put("icon", 0);
        attrIndexMap.put("hint", 1);
        attrIndexMap.put("operation", 2);
        attrIndexMap.put("inputType", 3);
        attrIndexMap.put("tv_hint_begin", 4);
        attrIndexMap.put("tv_click", 5);
        attrIndexMap.put("tv_hint_end", 6);
    }


    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getViewId(Context context, String idName) {
        return getResourceId(context, idName, "id");
    }

    public static int getDrawableId(Context context, String resName) {
        return getResourceId(context, resName, "drawable");
    }

    public static int getDimenId(Context context, String resName) {
        return getResourceId(context, resName, "dimen");
    }

    public static int getStyleId(Context context, String resName) {
        return getResourceId(context, resName, "style");
    }

    public static int getStringId(Context context, String resName) {
        return getResourceId(context, resName, "string");
    }

    /**
     * An unknown name resolves to id 0, and getString then throws NotFoundException, which is
     * turned into a null return.
     */
    public static String getString(Context context, String resName) {
        String str;
        try {
            str = context.getResources().getString(
                    getResourceId(context, resName, "string"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    public static int getAttrId(Context context, String resName) {
        return getResourceId(context, resName, "attr");
    }

    public static int getAnimId(Context context, String resName) {
        return getResourceId(context, resName, "anim");
    }

    public static int getColorId(Context context, String resName) {
        return getResourceId(context, resName, "color");
    }

    /**
     * Uses the styleable named MIN77 in the app's own R class.
     */
    public static int[] getDefaultStyleable(Context context) {
        return getStyleableArray(context, "MIN77");
    }

    public static int getDefaultStyleableIndex(Context context, String attrName) {
        return getStyleableIndex(context, "MIN77", attrName);
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app package; no exception is
     * thrown.
     */
    private static int getResourceId(Context context, String resourceName, String resourceType) {
        return context.getResources().getIdentifier(resourceName, resourceType,
                context.getPackageName());
    }

    public static int[] getStyleableArray(Context context, String styleableName) {
        int[] result = null;
        try {
            // Loads <package>.R$styleable and scans its public fields for an exact name match; the
            // field's value is the int[] of attribute ids. Returns null if the class or name is
            // absent.
            Class R_styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = R_styleable.getFields();
            for (Field field : fields) {
                if (field.getName().equals(styleableName)) {
                    result = (int[]) field.get(null);
                    break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getStyleableArray, but for an explicitly given package name.
     */
    public static int[] getStyleableArrayFromPackage(String packageName, String styleableName) {
        int[] result = null;
        try {
            Class r_styleable = Class.forName(packageName + ".R$styleable");
            Field[] fields = r_styleable.getFields();
            for (Field field : fields) {
                if (field.getName().equals(styleableName)) {
                    result = (int[]) field.get(null);
                    break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the R field named styleableName_attrName: styleable MIN77 with attr hint reads
     * MIN77_hint. Returns 0 when nothing matches, which cannot be told apart from a real index of
     * 0.
     */
    public static int getStyleableIndex(Context context, String styleableName, String attrName) {
        int result = 0;
        String r = context.getPackageName() + ".R";
        String fullName = styleableName + "_" + attrName;
        try {
            // Finds the styleable class by simple name among R's public member classes.
            Class<?>[] classes = Class.forName(r).getClasses();
            Class<?> clazz = null;
            for (Class<?> nestedClass : classes) {
                if (nestedClass.getSimpleName().equals("styleable")) {
                    clazz = nestedClass;
                    break;
                }
            }
            // If R has no styleable class, clazz is null here; the resulting exception is caught
            // and the result stays 0.
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                if (field.getName().equals(fullName)) {
                    result = field.getInt(null);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getStyleableIndex, but for an explicitly given package name.
     */
    public static int getStyleableIndexFromPackage(String packageName, String styleableName,
                                                   String attrName) {
        int result = 0;
        String r = packageName + ".R";
        String fullName = styleableName + "_" + attrName;
        try {
            Class<?>[] classes = Class.forName(r).getClasses();
            Class clazz = null;
            for (Class<?> nestedClass : classes) {
                if (nestedClass.getSimpleName().equals("styleable")) {
                    clazz = nestedClass;
                    break;
                }
            }
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                if (field.getName().equals(fullName)) {
                    result = field.getInt(null);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int[] getInputStyleableIndexes(Context context) {
        String packageName = context.getPackageName();
        // Each name is qualified as package:attr, a form getIdentifier accepts. The ids come out
        // in the order of attrIndexMap's indexes, and an unknown attr leaves 0 in its slot.
        int[] inputStyleableIndexes = {
                getAttrId(context, packageName + ":icon"),
                getAttrId(context, packageName + ":hint"),
                getAttrId(context, packageName + ":operation"),
                getAttrId(context, packageName + ":inputType"),
                getAttrId(context, packageName + ":tv_hint_begin"),
                getAttrId(context, packageName + ":tv_click"),
                getAttrId(context, packageName + ":tv_hint_end")
        };
        return inputStyleableIndexes;
    }

    public static int getAttrIndex(String attrName) {
        // Names not in the table give -1.
        return attrIndexMap.containsKey(attrName) ? attrIndexMap.get(attrName) : -1;
    }

}
