// Stand-in for com.alibaba.sdk.android.push.register.VivoRegister (Aliyun push vendor channel, not served): logs only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("AliPushStub", "VivoRegister.register");
    }
}
