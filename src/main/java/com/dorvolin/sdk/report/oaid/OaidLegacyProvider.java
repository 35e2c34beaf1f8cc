/*
 * Gets the device OAID through the older MdidSdkHelper interface, with JLibrary.InitEntry run once
 * at application start. fetchOaid returns a value already saved in PrefsUtil at once; otherwise it
 * starts the SDK, and a LegacyOaidListener later saves and delivers the ID.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

public class OaidLegacyProvider implements OaidSource{

    private TextResultCallback callback;

    public OaidLegacyProvider() {
    }

    @Override
    public void initOnApplication(Context context) {
        try {
            JLibrary.InitEntry(context);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean fetchOaid(Context context, TextResultCallback callback) {
        boolean supported = true;
        this.callback = callback;
        // A cached OAID is delivered synchronously and the method returns true without touching
        // the SDK.
        String oaid = PrefsUtil.getOaid(context);
        if(!TextUtils.isEmpty(oaid)) {
            if(callback != null) {
                callback.onSuccess(oaid);
            }
        } else {
            int value = 0;
            try {
                // The listener receives the ID later, saves it and calls the same callback, so the
                // next fetch is served from the cache.
                value = MdidSdkHelper.InitSdk(context, true, new LegacyOaidListener(context, callback));
                // Each recognized result code but 1008614 (result in the listener) fails the
                // callback with the message logged beside it; any other code leaves it untouched.
                if (value == 1008612) {
                    if (callback != null) {
                        callback.onFail("不支持的设备");
                    }
                    Logger.error("不支持的设备");
                } else if (value == 1008613) {
                    if (callback != null) {
                        callback.onFail("加载配置文件出错");
                    }
                    Logger.error("加载配置文件出错");
                } else if (value == 1008611) {
                    if (callback != null) {
                        callback.onFail("不支持的设备厂商");
                    }
                    Logger.error("不支持的设备厂商");
                } else if (value == 1008614) {
                    Logger.error("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                } else if (value == 1008615) {
                    if (callback != null) {
                        callback.onFail("反射调用出错");
                    }
                    Logger.error("反射调用出错");
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
            Logger.info("oaid value = " + value);

            // True only for 1008614, the code whose message says the result arrives in the
            // listener; if InitSdk throws, value stays 0 and the result is false.
            supported = value == 1008614;
        }
        return supported;
    }
}
