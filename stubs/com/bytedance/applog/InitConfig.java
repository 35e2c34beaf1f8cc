// Stand-in for ByteDance AppLog's InitConfig: holds the values given.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enable) {
    }

    /**
     * Ignored; the real config keeps this setting.
     */
    public void setAutoStart(boolean autoStart) {
    }
}
