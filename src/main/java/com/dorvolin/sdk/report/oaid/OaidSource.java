/*
 * Contract for OAID sources: one-time setup at application start, then a fetch that reports
 * through TextResultCallback.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;

import com.dorvolin.sdk.callback2.TextResultCallback;

public interface OaidSource {

    void initOnApplication(Context context);

    boolean fetchOaid(Context context, final TextResultCallback callback);
}
