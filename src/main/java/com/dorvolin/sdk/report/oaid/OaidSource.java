/*
 * Contract for OAID sources: one-time setup at application start, then a fetch that reports
 * through IdCallback.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;

import com.dorvolin.sdk.callback.IdCallback;

public interface OaidSource {

    void initOnApplication(Context context);

    boolean fetchOaid(Context context, final IdCallback callback);
}
