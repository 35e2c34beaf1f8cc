// Stand-in for com.alibaba.sdk.android.push.register.OppoRegister (Aliyun push vendor channel, not served): logs only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("AliPushStub", "OppoRegister.register " + appId);
    }
}
