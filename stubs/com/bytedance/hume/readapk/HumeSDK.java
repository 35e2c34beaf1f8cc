// Stand-in for ByteDance's HumeSDK: no channel is written into this package, so it returns none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
