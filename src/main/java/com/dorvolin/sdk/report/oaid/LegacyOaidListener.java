/*
 * Receives the asynchronous OAID result from the older MdidSdkHelper interface, saves it with
 * PrefsUtil for later fetches and passes it to the waiting callback.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.util.PrefsUtil;

public class LegacyOaidListener implements IIdentifierListener {

    private Context appContext;
    private TextResultCallback callback;

    public LegacyOaidListener(Context context, TextResultCallback callback) {
        appContext = context;
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device or a null supplier fails the callback.
        if (supplier != null && isSupport) {
            String oaid = supplier.getOAID();
            PrefsUtil.saveOaid(appContext, oaid);
            if (this.callback != null) {
                this.callback.onSuccess(oaid);
            }
        } else if (this.callback != null) {
            this.callback.onFail("不支持获取oaid");
        }
    }
}
