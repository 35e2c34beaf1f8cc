// Stand-in for the cloud-game host's message client. No cloud-game host runs this app, so init
// fails and YunGameManager stays on its default (not cloud game) branch.
package com.zl.lib.msg;

import android.content.Context;

public class ZlMsgClient {
    public static void init(Context context) {
        throw new IllegalStateException("no cloud-game host");
    }

    public static ZlMsgClient getInstance() {
        throw new IllegalStateException("no cloud-game host");
    }

    public String getConfigInfo() {
        return "";
    }

    public void sendPayInfo(String info) {
    }

    public void registerSuccess(String userName) {
    }

    public boolean isWebApp() {
        return false;
    }
}
