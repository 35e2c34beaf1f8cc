// Stand-in for com.alibaba.sdk.android.push.huawei.HuaWeiRegister (Aliyun push vendor channel, not served): logs only.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("AliPushStub", "HuaWeiRegister.register");
    }
}
