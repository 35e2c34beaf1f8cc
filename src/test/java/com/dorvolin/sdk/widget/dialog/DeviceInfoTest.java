/*
 * Launches MainActivity without logging in and taps the login screen's title until
 * DeviceInfoDialog opens. Eight taps must not open it, and the ninth must. The test then checks
 * the shown channel and app ids and copies each visible row to the clipboard. The clear button
 * must remove nested folders under the files directory. The text and id helpers look up views by
 * resource name.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void quickTapsOnTheTitleOpenDeviceInfoWhoseValuesCopy() throws Exception {
        AppDriver.server();
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class);
        // The login screen may take time to appear, so the driver waits up to 30 s for the title
        // view.
        assertTrue("no login screen", d.runUntil(() -> d.view("tv_title") != null, 30000));
        for (int i = 0; i < 8; i++) {
            d.view("tv_title").performClick();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeviceInfoDialog); // the 8th tap only counts 7
        d.view("tv_title").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ninth tap opens the dialog, and it must be showing.
        assertTrue(dialog instanceof DeviceInfoDialog && dialog.isShowing());
        // The channel id must read "1" and the app id "1001".
        assertEquals("1", text(dialog, "tv_channel_id"));
        assertEquals("1001", text(dialog, "tv_appid"));
        assertFalse(text(dialog, "tv_deviceid").isEmpty());

        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        int copied = 0;
        for (String name : new String[] {"deviceid", "imei", "channel_id", "appid", "oaid"}) {
            if (dialog.findViewById(id("btn_copy_" + name)).isShown()) { // imei and oaid rows only when known
                copied++;
                dialog.findViewById(id("btn_copy_" + name)).performClick();
                // The row name is the failure message, and the clipboard must hold exactly the
                // text shown in that row.
                assertEquals(name, text(dialog, "tv_" + name), clip.getPrimaryClip().getItemAt(0).getText().toString());
                // Each copy is confirmed by a toast ending in a fixed suffix.
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已复制到剪贴板"));
            }
        }
        // The device id, channel and app id rows are always checked, so at least three copies must
        // take place.
        assertTrue(copied >= 3);

        File nested = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sub/a.txt");
        // Both calls return true only when the folder and file were newly made, so the folder
        // cannot already exist before clearing.
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());
        dialog.findViewById(id("btn_clear")).performClick(); // clearing the data empties subfolders too
        assertFalse(nested.getParentFile().exists());
    }

    private static String text(Dialog dialog, String name) {
        // Assumes the named view is a TextView and returns its current text.
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
