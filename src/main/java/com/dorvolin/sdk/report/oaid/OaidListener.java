/*
 * Receives the OAID result from the certificate-based MdidSdkHelper interface, records support and
 * limit state in OaidV2Provider's static flags, and completes the callback: success with the saved
 * ID, or failure when the device is unsupported or access is limited.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

public class OaidListener implements IIdentifierListener{
    private Context appContext;
    private TextResultCallback callback;

    public OaidListener(Context context, TextResultCallback callback) {
        appContext = context;
        this.callback = callback;
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier.isSupported()) {
            OaidV2Provider.isSupported = true;
        } else {
            // Example: if a supported callback is followed by an unsupported one within the same
            // fetch, the second returns here, since only fetchOaid resets the flag.
            if (OaidV2Provider.isSupported) {
                return;// 之前已支持过，忽略本次不支持的回调
            }
        }
        OaidV2Provider.isLimited = supplier.isLimited();
        if (!OaidV2Provider.isSupported) {
            Logger.warn("不支持获取oaid");
            if (callback != null) {
                callback.onFail("不支持获取oaid");
            }
        } else {
            // Only a supported, unlimited result is cached, so a limited device goes back to the
            // SDK on every fetch.
            if (!OaidV2Provider.isLimited) { // 获取oaid成功
                String oaid = supplier.getOAID();
                PrefsUtil.saveOaid(appContext, oaid);
                if (callback != null) {
                    callback.onSuccess(oaid);
                }
            } else {
                Logger.warn("限制了应用获取补充设备标识符");
                if (callback != null) {
                    callback.onFail("限制了应用获取补充设备标识符");
                }
            }
        }
    }
}
