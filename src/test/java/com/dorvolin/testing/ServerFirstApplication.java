package com.dorvolin.testing;

import com.dorvolin.h5.MyApplication;

/**
 * The app's own Application, with the stand-in game server started first, so the requests the app
 * sends from its onCreate find the server (robolectric.properties names it for every test).
 */
public class ServerFirstApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            AppDriver.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
