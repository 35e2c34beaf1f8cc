/*
 * Chooses which OAID implementation the process uses and hands it out as a lazily created
 * singleton. The choice depends on whether the asset "sswlOaid1026" has any text: if it does,
 * OaidV2Provider is used, otherwise OaidLegacyProvider. getInstance returns that provider itself,
 * so callers talk to it directly rather than to OaidManager.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.util.Logger;

public class OaidManager implements OaidSource{

    /**
     * volatile together with the double-checked lock below makes other threads see a fully built
     * provider, and only one is ever created.
     */
    private static volatile OaidSource instance;

    private OaidManager() {
    }

    public static OaidSource getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    try {
                        String cert = OaidV2Provider.readAssetText(ActivityTracker.getApplication(), "sswlOaid1026");
                        if(!TextUtils.isEmpty(cert)) {
                            instance = new OaidV2Provider();
                            Logger.warn("运行oaid 1.0.26");
                        } else {
                            instance = new OaidLegacyProvider();
                            Logger.warn("运行oaid 1.0.13");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void initOnApplication(Context context) {
        instance.initOnApplication(context);
    }

    @Override
    public boolean fetchOaid(Context context, TextResultCallback callback) {
        return instance.fetchOaid(context, callback);
    }
}
