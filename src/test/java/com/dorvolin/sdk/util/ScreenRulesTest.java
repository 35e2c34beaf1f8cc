/*
 * Checks helper rules under Robolectric: version comparison, field copying by reflection, density
 * adaptation, keyboard resizing, re-asking for denied permissions, notification channels and
 * screen capture sizes. ReflectUtil and ScreenUtil also exist in com.dorvolin.template.helper.
 * Those same-named helpers get the same inputs here, and each must meet the same rule. Each test
 * builds its own activity or application state, so the tests do not depend on one another.
 */
package com.dorvolin.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the SDK's screen and system helpers. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    /**
     * Left and Right share no field name, so a field copy between them has nothing to match.
     */
    static class Left { int a = 1; }
    static class Right { int b = 2; }

    @Test
    public void shorterVersionIsLowerAndUnrelatedCopyIsNoOp() throws Exception {
        // The test expects a leading 'v' not to stop the comparison and the two-part 4.0 to rank
        // below 4.0.19; the reverse order must be false.
        assertTrue(VersionChecker.isVersionLower("v4.0", "4.0.19"));
        assertFalse(VersionChecker.isVersionLower("4.0.19", "4.0"));
        Right right = new Right();
        // Copying between unrelated classes must not throw and must leave right.b at 2.
        ReflectUtil.copyFields(new Left(), right);
        assertEquals(2, right.b);
        // The template helper gets the same unrelated pair; only the absence of an exception is
        // checked.
        com.dorvolin.template.helper.ReflectUtil.copyFields(new Left(), right);
    }

    @Test
    public void adaptedDensityKeepsTheUserFontScale() {
        // The font scale is set before adapting, so the adapted metrics must keep it. With density
        // 3, for example, scaledDensity must come out near 3.9, within 0.01 of the ratio.
        RuntimeEnvironment.setFontScale(1.3f);
        Application app = RuntimeEnvironment.getApplication();
        DisplayScaler.adaptDensity(app, 1080, 1920, 3f);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(1.3f, metrics.scaledDensity / metrics.density, 0.01f);
    }

    /** Content of 100 px under a keyboard helper is laid out again at the visible height. */
    private static void assertContentRelaidOut(boolean withListener) {
        // The content is fixed at 100 px high, so a later change in height can only come from the
        // helper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Idling runs the first layout pass before the helper is attached.
        shadowOf(Looper.getMainLooper()).idle();
        if (withListener) {
            KeyboardLayoutHelper.attachWithListener(activity, content, false, true, null);
        } else {
            KeyboardLayoutHelper.attachToActivity(activity);
        }
        // No keyboard appears under Robolectric, so the global-layout event the helper reacts to
        // is fired by hand.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // After the helper runs, the content must span the root view's full height rather than the
        // original 100 px.
        assertEquals(content.getRootView().getHeight(), content.getHeight());
    }

    @Test
    public void keyboardHelpersResizeTheContent() {
        // Both ways of attaching the helper must give the same result.
        assertContentRelaidOut(false);
        assertContentRelaidOut(true);
    }

    @Test
    public void partialGrantAsksAgainForTheDeniedPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is asked for and is also listed as forced, so a denial of it cannot
        // simply be accepted.
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        Intent intent = new Intent(app, PermissionActivity.class)
                .putExtra("need_permissions", asked)
                .putExtra("need_force_permissions", new String[]{Manifest.permission.READ_PHONE_STATE});
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Only CAMERA is granted. The rationale flag on the phone permission marks it as one the
        // user may still be asked for again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // The result reports the camera as granted and the phone permission as denied, the partial
        // case under test.
        activity.onRequestPermissionsResult(5, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Idling lets the dialog that the result handler posts actually show.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog that asks again is identified by the label on its positive button.
        assertEquals("继续授权", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void notificationIsPostedOnItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification must be posted under id 1 and carry channel id "1".
        new NotificationHelper(app).showNotification(app, "title", "text");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("1", shadowOf(manager).getNotification(1).getChannelId());
    }

    @Test
    public void captureFitsAWindowSmallerThanTheDisplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The display is made 200 px taller than the window, so a capture sized from the display
        // would come out too tall.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(decor.getHeight() + 200);
        // Both captures must follow the window: the full one matches its height, and the one
        // without the status bar matches its width.
        assertEquals(decor.getHeight(), ScreenUtil.captureScreen(activity).getHeight());
        Bitmap noBar = ScreenUtil.captureScreenWithoutStatusBar(activity);
        assertEquals(decor.getWidth(), noBar.getWidth());
        // For the template helper, the display metrics' height is also raised by 200 px, and its
        // captures must still match the window.
        activity.getResources().getDisplayMetrics().heightPixels = decor.getHeight() + 200;
        assertEquals(decor.getHeight(), com.dorvolin.template.helper.ScreenUtil.captureScreen(activity).getHeight());
        assertEquals(decor.getWidth(), com.dorvolin.template.helper.ScreenUtil.captureScreenWithoutStatusBar(activity).getWidth());
    }
}
