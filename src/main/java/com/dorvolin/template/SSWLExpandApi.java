/*
 * Abstract entry point for identity-card verification; getInstance lazily creates one
 * ExpandApiImpl under a double-checked lock on a volatile field.
 */
package com.dorvolin.template;

import android.app.Activity;

import com.dorvolin.template.callback.IVerifyIdCardVCallback;
import com.dorvolin.template.callback.IVerifyIdCardInfoCallback;

public abstract class SSWLExpandApi {
    private static volatile SSWLExpandApi instance;

    protected SSWLExpandApi() {
    }

    public static SSWLExpandApi getInstance() {
        if (instance == null) {
            synchronized (SSWLExpandApi.class) {
                if (instance == null) {
                    instance = new ExpandApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     *此方法已废弃
     */
    @Deprecated
    public abstract boolean verifyIdCard(Activity activity, IVerifyIdCardVCallback iVerifyIdCardVCallback);

    /**
     * Verification with an info callback, implemented by ExpandApiImpl, which sets the meaning of
     * the boolean result.
     */
    public abstract boolean verifyIdCard2(Activity activity, IVerifyIdCardInfoCallback callback);


}
