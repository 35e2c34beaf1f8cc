package com.dorvolin.sdk.module.login;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScratchL1Test {
    @Test
    public void start() throws Exception {
        AppDriver.server();
        AppDriver app = new AppDriver();
        app.launch(MainActivity.class);
        app.runUntil(() -> app.view("btn_enter_game") != null && ((TextView) app.view("et_account")).length() > 0, 30000);
        app.runUntil(() -> false, 2000);
        System.out.println("SCRATCH toasts=" + ShadowToast.shownToastCount() + " latest=" + ShadowToast.getTextOfLatestToast());
        System.out.println("SCRATCH top=" + app.top() + " backstack=" + ((FragmentActivity) app.top()).getSupportFragmentManager().getBackStackEntryCount()
            + " frags=" + ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments());
    }
}
