/*
 * Walks the bind-phone reminder end to end for an account without a phone. Marking the device as
 * not on its first login makes the reminder due. The test finds the reminder view in any window
 * and clicks its link span to open BindPhoneDialog. It then tries a short number, a valid number,
 * a wrong code and the right code, checking the toast or server result of each. The flow ends when
 * the gift code is copied to the clipboard. The id and type helpers look up resources by name and
 * set field text directly.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void reminderBindsThePhoneAndCopiesTheGiftCode() throws Exception {
        // The returned account is kept so its phone field can be checked after binding.
        GameServer.Account account = AppDriver.server().addAccount("player04", "secret04");
        // this device has logged in before, so the reminder is due for an account without a phone
        PrefsUtil.getSswlPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("first_login", false).commit();
        AppDriver d = new AppDriver();
        d.startAndLogin("player04", "secret04");
        Activity main = d.top();
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        final TextView[] goBind = new TextView[1];
        // Every window's views are searched on each poll, because the reminder may sit in any
        // window; the last match found is kept.
        assertTrue("no reminder", d.runUntil(() -> {
            for (View w : wm.getViews()) {
                View v = w.findViewById(id("tv_go_bind"));
                goBind[0] = v instanceof TextView ? (TextView) v : goBind[0];
            }
            return goBind[0] != null;
        }, 10000));
        Spanned link = (Spanned) goBind[0].getText();
        // Clicking the first ClickableSpan in the text fires the link the way a tap would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(goBind[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BindPhoneDialog && dialog.isShowing());

        // A seven-digit number must be refused with the phone-error toast before any code is sent.
        type(dialog, "et_phone", "1380013");
        dialog.findViewById(id("btn_vercode")).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(id("com_dorvolin_toast_phone_error", "string")),
                ShadowToast.getTextOfLatestToast());
        type(dialog, "et_phone", "13800138000");
        dialog.findViewById(id("btn_vercode")).performClick();
        // The server records the SMS code per phone, so a non-null code shows the request got
        // through.
        assertTrue("no code sent", d.runUntil(() -> GameServer.smsCode("13800138000") != null, 10000));

        // The code chosen is whichever of two fixed values differs from the real one, so this
        // commit is always wrong.
        type(dialog, "et_vercode", "000000".equals(GameServer.smsCode("13800138000")) ? "111111" : "000000");
        dialog.findViewById(id("btn_commit")).performClick();
        assertTrue(d.runUntil(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()), 10000));

        type(dialog, "et_vercode", GameServer.smsCode("13800138000"));
        dialog.findViewById(id("btn_commit")).performClick();
        View giftButton = dialog.findViewById(id("btn_gift_code"));
        assertTrue("no gift", d.runUntil(() -> giftButton.getVisibility() == View.VISIBLE, 10000));
        // The gift button appears only after binding succeeds, and the server's account must now
        // hold the phone.
        assertEquals("13800138000", account.phone);
        giftButton.performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy may post asynchronously, so the wait lasts until the clipboard has a clip.
        assertTrue("gift code not copied", d.runUntil(clip::hasPrimaryClip, 10000));
        String code = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
        // the stand-in's gift text is "Gift code: <code>"
        assertEquals("Gift code: " + code, ((TextView) dialog.findViewById(id("tv_gift_detail"))).getText().toString());
    }

    private static int id(String name) {
        return id(name, "id");
    }

    private static int id(String name, String type) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /**
     * Setting the text directly skips key events, which is enough because the dialog reads the
     * field text when a button is clicked.
     */
    private static void type(Dialog dialog, String idName, String text) {
        ((TextView) dialog.findViewById(id(idName))).setText(text);
    }
}
