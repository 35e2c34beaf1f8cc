package com.dorvolin.sdk.widget.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionIsDownloadedAndHandedToInstall() throws Exception {
        AppDriver.server();
        GameServer.update = true;
        Application app = RuntimeEnvironment.getApplication();
        // the device's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        AppDriver d = new AppDriver();
        MainActivity main = d.launch(MainActivity.class);
        assertTrue("no update dialog", d.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 30000));
        Dialog update = ShadowDialog.getLatestDialog();
        // a failed download closes the progress dialog with a notice, and the update can be tried again
        File apkDir = new File(app.getExternalFilesDir(null), "sswlApk");
        assertTrue(apkDir.createNewFile()); // a plain file where the download's folder goes
        update.findViewById(id("btn_update")).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(d.runUntil(() -> !failed.isShowing(), 20000));
        assertEquals(app.getString(app.getResources().getIdentifier("com_dorvolin_connection_fail", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        assertTrue(apkDir.delete() && update.isShowing());
        update.findViewById(id("btn_update")).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog && progress.isShowing());
        ShadowLooper.idleMainLooper();
        View window = progress.getWindow().getDecorView();
        for (String name : new String[]{"pb", "tv_progress"}) {
            View view = progress.findViewById(id(name));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is not inside the dialog's window", view.getHeight() > 0 && at[1] >= 0
                    && at[1] + view.getHeight() <= window.getHeight());
        }
        Intent install = null;
        for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, ((ProgressBar) progress.findViewById(id("pb"))).getProgress());
        assertEquals("100.00%", ((TextView) progress.findViewById(id("tv_progress"))).getText().toString());
        assertFalse(progress.isShowing());
        byte[] apk = Files.readAllBytes(new File(app.getExternalFilesDir(null), "sswlApk/game.apk").toPath());
        assertEquals("PK\u0003\u0004 stand-in game apk\n", new String(apk, "ISO-8859-1"));
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
