/*
 * Checks how the template's helpers handle results that carry nothing. One test covers a
 * permission result that is empty or only partly granted. The other reads meta-data and
 * preferences that were never set. Both run against Robolectric activities with no real device
 * behind them.
 */
package com.dorvolin.template;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.receiver.DownloadReceiver;
import com.dorvolin.template.helper.PermissionUtil;
import com.dorvolin.template.helper.PrefsHelper;
import com.dorvolin.template.helper.ResourceHelper;
import com.dorvolin.template.services.AntiAddictionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateHelpersTest {

    /** A cancelled request is no grant, and a partial grant offers to ask again for the one denied. */
    @Test
    public void permissionResultsCountOnlyWhatIsGranted() {
        // An empty result array, as after a cancelled request, must not count as all granted.
        assertFalse(PermissionUtil.allGranted(new int[0]));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting READ_PHONE_STATE leaves only WRITE_EXTERNAL_STORAGE denied. The rationale flag
        // marks that denial as one the user can be asked about again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Results pair with the asked permissions by index: the first is granted and the second
        // denied.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
            public void onGranted() { }
            public void onDenied() { }
        };
        PermissionUtil.onPermissionResult(activity, PermissionUtil.REQUEST_CODE, asked, results, null, callback);
        // Runs any work the call posted to the main looper before the latest dialog is checked.
        ShadowLooper.idleMainLooper();
        // The positive button must carry the ask-again label for the one permission still denied.
        assertEquals("继续授权", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The settings variant gets the same inputs plus one more null argument, and must offer
        // the same ask-again dialog.
        PermissionUtil.onPermissionResultWithSettings(activity, PermissionUtil.REQUEST_CODE, asked, results, null, null, callback);
        ShadowLooper.idleMainLooper();
        assertEquals("继续授权", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** Components that declare no meta-data read every key as missing; an unsaved char reads as 0. */
    @Test
    public void missingValuesReadAsDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No meta-data is set for "k": plain getters give null, and JSON getters give an object
        // without that key.
        assertNull(ResourceHelper.getAppMetaData(app, "k"));
        assertFalse(ResourceHelper.getAppMetaDataJson(app, "k").has("k"));
        assertNull(ResourceHelper.getCurrentActivityMetaData(activity, "k"));
        assertFalse(ResourceHelper.getActivityMetaDataJson(activity, "k").has("k"));
        // Lookups on a named activity, service or receiver class must give null in the same way.
        assertNull(ResourceHelper.getActivityMetaData(app, "k", PayActivity.class));
        assertNull(ResourceHelper.getServiceMetaData(app, "k", AntiAddictionService.class));
        assertNull(ResourceHelper.getReceiverMetaData(app, "k", DownloadReceiver.class));
        // A char never saved under this key in the "min77_sp" preferences reads as the zero char.
        assertEquals('\0', PrefsHelper.getChar(app, "min77_sp", "never_saved"));
    }
}
