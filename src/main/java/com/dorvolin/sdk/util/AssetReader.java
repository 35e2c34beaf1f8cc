package com.dorvolin.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static Context mContext;
    static String assetCache;

    /**
     * Reads the whole asset into a string. On an IOException the error is printed and whatever was
     * read so far, possibly "", is returned.
     */
    public static String readAsset(Context context, String file) {
        InputStream inputStream = null;
        String content = "";
        try {
            inputStream = context.getAssets().open(file);
            byte[] buffer = new byte[256];
            int n;
            while ((n = inputStream.read(buffer)) > -1) {
                // Each chunk is decoded on its own, so a multi-byte character split across a
                // 256-byte boundary decodes wrongly.
                content += new String(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
        return content;
    }
}
