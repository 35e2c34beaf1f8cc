/*
 * Checks and requests Android runtime permissions, and handles refusals with a dialog that either
 * asks again or sends the user to the app's settings screen. Requests go through
 * requestPermissionsIfNeeded, which asks only for the permissions that getDeniedPermissions finds
 * missing. The Activity then receives the system's answer with the same request code and passes it
 * to one of the handleRequestResult methods. Those run on the UI thread, call PermissionCallback
 * when all results are granted, and otherwise show a rationale dialog whose buttons can restart
 * the request. Before API 23 the API-level-aware checks report granted and nothing is requested.
 * startPermissionActivity instead hands the whole flow to PermissionActivity.
 */
package com.dorvolin.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import java.util.ArrayList;

public class PermissionHelper {
    private static final String TAG = "PermissionUtil";

    public static final int REQUEST_CODE_PERMISSIONS = 10000;
    public static final int REQUEST_CODE_SETTINGS = 10001;
    public static final int MAX_REQUEST_RETRIES = 5;

    /**
     * Public and not final, so callers can replace these arrays while running; FORCE_PERMISSIONS
     * starts as an empty array.
     */
    public static String[] DEFAULT_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public static String[] FORCE_PERMISSIONS = new String[0];

    /**
     * Fixed permission sets. Each request helper below passes exactly one of them to
     * requestPermissionsIfNeeded and returns its result, where true means nothing had to be asked.
     */
    static final String[] PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    static final String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] ACCOUNTS_PERMISSION = {Manifest.permission.GET_ACCOUNTS};
    static final String[] PHONE_AND_STORAGE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] PHONE_STORAGE_ACCOUNTS_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();

        void onSettingsRequested();
    }

    /**
     * A null or empty name counts as granted. Unlike hasPermission, it does not test the API level
     * itself but takes ContextCompat's answer on every level; only PERMISSION_GRANTED gives true.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean hasPermission = true;
        if (!TextUtils.isEmpty(permission)) {
            int permissionResult = ContextCompat.checkSelfPermission(context, permission);
            if (PackageManager.PERMISSION_DENIED == permissionResult) {
                Logger.d(permission + " is denied");
            }
            hasPermission = (permissionResult == PackageManager.PERMISSION_GRANTED);
        }
        return hasPermission;
    }

    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The boolean from requestPermissionsIfNeeded is dropped here and in requestPermissions,
        // so callers learn the outcome only through the Activity's result callback.
        requestPermissionsIfNeeded(activity, new String[] { permission }, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermissionsIfNeeded(activity, permissions, requestCode);
    }

    /**
     * 打开权限申请页面，申请所需权限与必须授予的权限
     **/
    public static void startPermissionActivity(Activity activity, String[] needPermissions, String[] needForcePermissions, com.dorvolin.sdk.callback2.PermissionCallback listener) {
        // The listener is not carried by the Intent but held in the static
        // SharedRefs.permissionCallback. A later call overwrites it, so only the newest listener
        // is kept.
        SharedRefs.permissionCallback = listener;
        Intent intent = new Intent(activity,PermissionActivity.class);
        intent.putExtra("need_permissions",needPermissions);
        intent.putExtra("need_force_permissions",needForcePermissions);
        activity.startActivity(intent);
    }

    /**
     * @Description 根据请求权限数组请求权限
     * @param activity activity
     * @param permissions 权限数组
     * @param requestCode 回调code
     * @return true：请求直接通过，false：会执行请求操作
     */
    private static boolean requestPermissionsIfNeeded(Activity activity,
                                                      String[] permissions, int requestCode) {
        // Only missing permissions are requested. For example, asking for phone state and storage
        // when storage is already granted requests phone state alone. Before API 23 the list is
        // empty, so true is returned and nothing is requested.
        String[] deniedPermissions = PermissionHelper.getDeniedPermissions(activity,
                permissions);
        if (deniedPermissions.length > 0) {
            // The system's answer arrives later in the Activity's onRequestPermissionsResult with
            // this requestCode, not through the return value.
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestPhoneStatePermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, PHONE_STATE_PERMISSION, requestCode);
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, STORAGE_PERMISSION, requestCode);
    }

    public static boolean requestAccountsPermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, ACCOUNTS_PERMISSION, requestCode);
    }

    public static boolean requestPhoneAndStoragePermissions(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, PHONE_AND_STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean requestAllPermissions(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, PHONE_STORAGE_ACCOUNTS_PERMISSIONS, requestCode);
    }

    /**
     * Returns false at the first result that is not PERMISSION_GRANTED; an empty array gives true.
     */
    public static boolean isAllGranted(int[] grantResults) {
        boolean isAllGranted = true;
        for(int result : grantResults){
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return isAllGranted;
    }

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param activity the Activity to check permissions for.
     * @param permissions the permissions to be checked.
     * @return true if all permissions are granted, false if at least one permission is denied.
     */
    @SuppressLint("NewApi")
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (!requiresRuntimePermission()) {
            // Below API 23 this early true means the loop never runs. From 23 on, an empty
            // permissions array also gives true.
            return true;
        }

        for (String perm : permissions) {
            boolean hasPerm = (ActivityCompat.checkSelfPermission(activity, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the missing permissions in input order and never null. For example, {phone state,
     * storage} with only storage missing gives {storage}. When nothing is missing, a new empty
     * array is returned, which requestPermissionsIfNeeded reads as no request needed.
     */
    @SuppressLint("NewApi")
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        // Nothing is denied for SDK < M, let the system deal with the permissions
        if (!requiresRuntimePermission()) {
            return new String[0];
        }

        // Denied permissions.
        ArrayList<String> deniedPermissions = new ArrayList<>();

        for (String perm : permissions) {
            boolean hasPerm = (ActivityCompat.checkSelfPermission(activity, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                deniedPermissions.add(perm);
            }
        }

        return deniedPermissions.isEmpty() ? new String[0] : deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    @SuppressLint("NewApi")
    public static boolean hasPermission(Activity activity, String permission) {
        // Before API 23 permissions are granted at install time, so true is returned without a
        // check.
        if (requiresRuntimePermission()) {
            return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Same rule as hasPermission, but any Context is accepted, not only an Activity.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (requiresRuntimePermission()) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * API 23 is the first level with runtime permission prompts; each check here that consults
     * this method reports granted below it.
     */
    public static boolean requiresRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 处理权限申请的回调.
     *
     * @param activity context.
     * @param requestCode 请求码.
     * @param permissions 权限.
     * @param grantResults 结果.
     * @param rationale 提示文案.
     * @param callback 回调.
     */
    public static void handleRequestResult(final Activity activity,
                                           final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults,
                                           final String rationale,
                                           final PermissionCallback callback) {
        // Posting to the UI thread lets this be called from any thread, since the dialog and
        // callback must run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    // Any refused permission shows the dialog. callback is used without a null
                    // check here and in the dialog buttons, so it must be set.
                    showRationaleDialog(activity, requestCode, permissions, rationale, callback);
                } else {
                    callback.onPermissionGranted();
                }
            }
        });
    }

    /**
     * Like handleRequestResult, but a refusal leads to the dialog only when the refused permission
     * is listed in forcePermissions; refusals of other permissions still end in
     * onPermissionGranted.
     */
    public static void handleRequestResultWithFallback(final Activity activity,
                                           final int requestCode,
                                           final String[] forcePermissions,
                                           final String[] permissions,
                                           final int[] grantResults,
                                           final String rationale,
                                           final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    boolean granted = true;
                    // Results and permissions are read by the same index, so both arrays must have
                    // the same length. The loop stops once granted turns false. Example:
                    // permissions {phone state, storage}, results {granted, denied} and
                    // forcePermissions {storage} set granted to false and show the dialog. With
                    // forcePermissions null or empty, the same results call onPermissionGranted.
                    for (int i = 0; i < grantResults.length && granted; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.e("sdklog", "未授权:" + permissions[i]);
                            if (forcePermissions != null && forcePermissions.length > 0) {
                                for (String force : forcePermissions) {
                                    if (!TextUtils.isEmpty(force) && force.equals(permissions[i])) {
                                        granted = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (granted) {
                        callback.onPermissionGranted();
                    } else {
                        // The dialog gets the full permission list. Asking again goes back through
                        // requestPermissionsIfNeeded, which requests only those still missing.
                        showRationaleDialog(activity, requestCode, permissions, rationale, callback);
                    }
                } else {
                    callback.onPermissionGranted();
                }
            }
        });
    }


    public static void handleRequestResultWithRationale(final Activity activity,
                                                        final int requestCode,
                                                        final String[] permissions,
                                                        final int[] grantResults,
                                                        final String rationale,
                                                        final String negativeText,
                                                        final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    // onPermissionDenied fires before the dialog appears and again if the user
                    // taps the negative button, so one refusal can reach the callback twice.
                    callback.onPermissionDenied();
                    showRationaleDialogWithButton(activity, requestCode, permissions, rationale, negativeText, callback);

                } else {
                    callback.onPermissionGranted();
                }
            }
        });
    }

    /**
     * Builds a two-button dialog. The positive button either repeats the request with the same
     * requestCode or, when no rationale would be shown, calls onSettingsRequested and opens the
     * app details screen. The exit button calls onPermissionDenied. An empty message falls back to
     * text built from the app name.
     */
    private static void showRationaleDialog(final Activity activity,
                                            final int requestCode,
                                            final String[] permissions,
                                            String message,
                                            final PermissionCallback callback) {
        // The flag stays true only if the system would show a rationale for every permission still
        // denied. If the user has chosen never to ask again for any of them, the dialog points to
        // settings instead of asking again.
        boolean shouldShowRequestPermissionRationale = true;
        for (int i = 0; i < permissions.length; i++) {
            // Granted permissions are skipped, and the check stops after the first false. Example:
            // with phone state granted and storage refused once, only storage is checked and true
            // keeps the ask-again button. Before API 23 hasPermission is always true, so the flag
            // stays true.
            if (shouldShowRequestPermissionRationale && !hasPermission(activity, permissions[i])) {
                shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }
        if (shouldShowRequestPermissionRationale) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int p) {
                    // Repeats the whole original list; permissions granted in the meantime are
                    // filtered out again.
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String appName = getAppName(activity);
            // This branch replaces any message set above, including a caller's text, with one that
            // names the app twice: as the subject and inside the settings path.
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏", appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int p) {
                    callback.onSettingsRequested();
                    // This action string is the standard application details settings action; the
                    // package URI selects this app's page.
                    Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(i);
                }
            });
        }
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only this button reports the refusal. The dialog stays cancelable, so closing it
                // with back or an outside tap calls no callback.
                callback.onPermissionDenied();
            }
        });
        builder.show();
    }

    /**
     * Same flow and rationale check as showRationaleDialog, except that the negative button label
     * comes from negativeText and falls back to the default exit label when that is empty.
     */
    private static void showRationaleDialogWithButton(final Activity activity,
                                            final int requestCode,
                                            final String[] permissions,
                                            String message, String negativeText,
                                            final PermissionCallback callback) {
        boolean shouldShowRequestPermissionRationale = true;
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShowRequestPermissionRationale && !hasPermission(activity, permissions[i])) {
                shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }
        if (shouldShowRequestPermissionRationale) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int p) {
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String appName = getAppName(activity);
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏", appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int p) {
                    callback.onSettingsRequested();
                    Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(i);
                }
            });
        }
        builder.setNegativeButton(TextUtils.isEmpty(negativeText)?"退出":negativeText,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onPermissionDenied();
            }
        });
        builder.show();
    }


    /**
     * Returns the app label, an empty string when the label is empty, or null when loading it
     * throws; the dialogs format this into their messages.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence charSequence = applicationInfo.loadLabel(packageManager);
            return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
