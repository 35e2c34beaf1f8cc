// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Aliyun push SDK, not served): records the
// registration and answers with a locally generated device id; no push channel is opened.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    public String appKey;
    public String appSecret;
    private String deviceId;

    public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
