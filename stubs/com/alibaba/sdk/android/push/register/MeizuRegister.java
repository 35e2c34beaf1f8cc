// Stand-in for com.alibaba.sdk.android.push.register.MeizuRegister (Aliyun push vendor channel, not served): logs only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("AliPushStub", "MeizuRegister.register " + appId);
    }
}
