// Stand-in for com.alibaba.sdk.android.push.register.MiPushRegister (Aliyun push vendor channel, not served): logs only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("AliPushStub", "MiPushRegister.register " + appId);
    }
}
