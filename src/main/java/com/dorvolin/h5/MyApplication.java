/*
 * Process-wide setup that runs before any activity: it forces Logger output on, runs the SDK's
 * application-level init, then initializes the X5 web engine.
 */
package com.dorvolin.h5;

import android.app.Application;

import com.dorvolin.sdk.widget.x5.X5Initializer;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.sdk.util.Logger;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //开启日志输出
        Logger.logEnabled = true;
        //中台SDK Application 初始化
        SSWLSdkApi.getInstance().initApplication(this);
        //初始化X5内核
        X5Initializer.init(this);
    }

}
