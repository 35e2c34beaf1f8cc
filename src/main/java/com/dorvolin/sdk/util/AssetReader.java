package com.dorvolin.sdk.util;

import android.content.Context;

public class AssetReader {

    private static Context mContext;
    static String assetCache;

    /**
     * Reads the whole asset into a string, as ConfigLoader.readAssetFile does: on an IOException
     * the error is printed and whatever was read so far, possibly "", is returned.
     */
    public static String readAsset(Context context, String file) {
        return ConfigLoader.readAssetFile(context, file);
    }
}
