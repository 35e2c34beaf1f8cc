// Stand-in for UC Gism's GismConfig and its builder: holds the values given.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    private String text = "";

    public static GismConfig newBuilder(Application application) {
        return new GismConfig();
    }

    public GismConfig appID(String appId) {
        text += "appID=" + appId + " ";
        return this;
    }

    public GismConfig appName(String appName) {
        text += "appName=" + appName + " ";
        return this;
    }

    public GismConfig appChannel(String channel) {
        text += "appChannel=" + channel;
        return this;
    }

    public GismConfig build() {
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
