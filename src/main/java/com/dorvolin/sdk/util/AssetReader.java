package com.dorvolin.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    private static Context mContext;
    static String assetCache;

    /**
     * Reads the whole asset into a string. On an IOException the error is printed and whatever was
     * read so far, possibly "", is returned.
     */
    public static String readAsset(Context context, String file) {
        InputStream inputStream = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(file);
            byte[] buffer = new byte[256];
            int n;
            while ((n = inputStream.read(buffer)) > -1) {
                // The bytes are decoded as UTF-8 once at the end, so a multi-byte character split
                // across a 256-byte boundary stays whole.
                content.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
        return new String(content.toByteArray(), StandardCharsets.UTF_8);
    }
}
