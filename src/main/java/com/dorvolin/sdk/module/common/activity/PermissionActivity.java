/*
 * Requests runtime permissions in a short-lived activity and passes the outcome to a shared
 * callback. onCreate reads the permission list from the launching intent, falls back to
 * PermissionHelper.DEFAULT_PERMISSIONS when that list is empty and the config flag is set, and
 * then either requests the permissions with code 5 or finishes at once. onRequestPermissionsResult
 * reads the forced list the same way and lets PermissionHelper decide between granted, denied and
 * settings. Each of the three outcomes is forwarded to SharedRefs.permissionCallback when it is
 * set, and each one finishes the activity.
 */
package com.dorvolin.sdk.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PermissionHelper;

public class PermissionActivity extends Activity {

    /**
     * Intent extra keys; callers must use these exact names when they start this activity.
     */
    public static final String NEED_PERMISSIONS_KEY = "need_permissions";
    public static final String NEED_FORCE_PERMISSIONS_KEY = "need_force_permissions";
    public static final String USE_CONFIG_PERMISSION_KEY = "use_config_permission";

    private String[] needPermissions;
    private String[] needForcePermissions;

    /**
     * Set only in onCreate but also read in onRequestPermissionsResult, so the fallback there
     * depends on onCreate having run first.
     */
    private boolean useConfigPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            needPermissions = intent.getStringArrayExtra(NEED_PERMISSIONS_KEY);
            useConfigPermission = intent.getBooleanExtra(USE_CONFIG_PERMISSION_KEY, false);
        }
        // Example: with no extra or an empty array and use_config_permission true, the default
        // list is used; with the flag false, the empty list leads to finish() below.
        if ((needPermissions == null || needPermissions.length < 1) && useConfigPermission) {
            needPermissions = PermissionHelper.DEFAULT_PERMISSIONS;
        }
        if ((needPermissions != null && needPermissions.length > 0)) {
            PermissionHelper.requestPermissions(this, needPermissions, 5);
        } else {
            // Nothing to request, so the activity closes immediately and no callback is invoked on
            // this path.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 5 matches the code passed in onCreate; results for any other code are ignored.
        if (requestCode == 5) {
            Intent intent = getIntent();
            if (intent != null) {
                // The forced list is read only once the result arrives; it stays null if neither
                // the extra nor the config fallback supplies it.
                needForcePermissions = intent.getStringArrayExtra(NEED_FORCE_PERMISSIONS_KEY);
            }
            if ((needForcePermissions == null || needForcePermissions.length < 1) && useConfigPermission) {
                needForcePermissions = PermissionHelper.FORCE_PERMISSIONS;
            }
            PermissionHelper.handleRequestResultWithFallback(this, requestCode, needForcePermissions, permissions, grantResults, "",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            if (SharedRefs.permissionCallback != null) {
                                SharedRefs.permissionCallback.onPermissionsGranted(permissions, grantResults);
                            } else {
                                Logger.e("GlobalListener.permissionCallback = null");
                            }
                            finish();
                        }

                        @Override
                        public void onPermissionDenied() {
                            if (SharedRefs.permissionCallback != null) {
                                SharedRefs.permissionCallback.onPermissionsDenied(permissions, grantResults);
                            } else {
                                Logger.e("GlobalListener.permissionCallback = null");
                            }
                            finish();
                        }

                        @Override
                        public void onSettingsRequested() {
                            if (SharedRefs.permissionCallback != null) {
                                SharedRefs.permissionCallback.onSettingsRequested();
                            } else {
                                Logger.e("GlobalListener.permissionCallback = null");
                            }
                            finish();
                        }
                    });
        }
    }
}
