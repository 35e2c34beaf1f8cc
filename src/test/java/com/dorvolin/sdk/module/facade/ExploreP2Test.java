package com.dorvolin.sdk.module.facade;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dorvolin.h5.JsBridge;
import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreP2Test {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver.server();
        final AppDriver d = new AppDriver();
        d.launch(MainActivity.class);
        System.out.println("[P2] reg screen " + d.runUntil(() -> d.view("btn_enter_game") != null, 30000));
        ((CheckBox) d.view("cb_term")).setChecked(true);
        d.click("btn_enter_game");
        System.out.println("[P2] game " + d.runUntil(() -> d.gameUrl() != null, 30000));
        d.runUntil(() -> false, 3000);
        dump("after register");
        JsBridge js = null;
        for (Object c : d.activities) {
        }
        MainActivity main = null;
        for (org.robolectric.android.controller.ActivityController<?> c : d.activities) {
            if (c.get() instanceof MainActivity) main = (MainActivity) c.get();
        }
        WebView wv = find(main.getWindow().getDecorView());
        js = (JsBridge) shadowOf(wv).getJavascriptInterface("Android");
        String role = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":5,\"other_level\":0,\"profession\":\"mage\",\"vip_level\":1,\"time\":\"12345\"}";
        js.createRole(role);
        js.serverLogin(role);
        js.roleLevel(role.replace("\"level\":5", "\"level\":6"));
        d.runUntil(() -> false, 3000);
        dump("after roles");
    }

    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static void dump(String when) {
        System.out.println("[P2] " + when + " GDT " + GDTAction.events);
        System.out.println("[P2] " + when + " Kwai " + TurboAgent.events);
        System.out.println("[P2] " + when + " Baidu " + BaiduAction.events);
        System.out.println("[P2] " + when + " AppLog " + AppLog.events);
        System.out.println("[P2] " + when + " Gism " + GismSDK.events);
        System.out.println("[P2] " + when + " TD " + TCAgent.events);
    }
}
