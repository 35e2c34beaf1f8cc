/*
 * Service that supports no binding, since onBind returns null for every intent.
 */
package com.dorvolin.sdk.module.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HfService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
