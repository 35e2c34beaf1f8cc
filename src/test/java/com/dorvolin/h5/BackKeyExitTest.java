/*
 * Robolectric test of the back key on the game page after a login. A back press must open an exit
 * dialog: cancel closes it and leaves MainActivity running, and confirm on a second press finishes
 * the activity.
 */
package com.dorvolin.h5;

import android.app.Dialog;
import android.view.KeyEvent;

import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackKeyExitTest {

    /** Back on the game page asks to exit: cancel stays in the game, confirm finishes the app. */
    @Test
    public void backKeyAsksThenExits() throws Exception {
        AppDriver.server().addAccount("exit01", "secret01");
        AppDriver driver = new AppDriver();
        driver.startAndLogin("exit01", "secret01");
        MainActivity main = driver.main();

        // Cancel comes first, so the second press also shows that the dialog can be opened again
        // after it was dismissed.
        Dialog dialog = pressBack(main);
        click(dialog, "btn_cancel");
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        click(pressBack(main), "btn_confirm");
        assertTrue(main.isFinishing());
    }

    private static Dialog pressBack(MainActivity main) {
        // A full press is sent, down then up, so a handler that acts on either event sees it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // H5LoadingDialog is excluded so that a loading dialog still showing after login is not
        // taken for the exit dialog.
        assertTrue("exit dialog", dialog != null && dialog.isShowing() && !(dialog instanceof H5LoadingDialog));
        return dialog;
    }

    private static void click(Dialog dialog, String idName) {
        // Buttons are looked up by resource name through getIdentifier in the dialog's own
        // package, then clicked.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName())).performClick();
    }
}
