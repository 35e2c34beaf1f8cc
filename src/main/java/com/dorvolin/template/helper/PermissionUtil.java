/*
 * Checks Android runtime permissions, asks the system only for those still missing, and turns the
 * grant results into callbacks or a follow-up dialog. The request methods pass a permission list
 * through getDeniedPermissions and, if anything is missing, call ActivityCompat.requestPermissions
 * with the caller's request code. The activity then hands the system's result arrays to one of the
 * onPermissionResult variants. Those run on the UI thread and call onGranted when allGranted
 * holds; otherwise they show a dialog whose positive button re-requests the permissions or opens
 * the app's settings page, and whose negative button calls onDenied. Below API 23,
 * getDeniedPermissions, hasAllPermissions and isPermissionGranted report everything granted, so
 * nothing is requested.
 */
package com.dorvolin.template.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import com.dorvolin.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final int REQUEST_CODE = 10000;
    public static final int REQUEST_CODE_SETTINGS = 10001;
    private static final String TAG = "PermissionUtil";
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Outcome of a result handler. onGranted runs when every result is granted, or when only
     * ignored permissions were denied. onDenied runs from the dialog's negative button; in
     * onPermissionResultWithSettings it also runs once before the dialog appears, so it can fire
     * twice there.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Logs each permission the app's manifest declares, one per line as index, dash and name, e.g.
     * "0-android.permission.CAMERA"; it reports declarations only, not whether they are granted.
     */
    public static void printRequestedPermissions(Context context){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            StringBuilder sb = new StringBuilder();
            // requestedPermissions is null when the manifest declares none; nothing is listed then.
            for (int i = 0; permissions != null && i < permissions.length; i++) {
                sb.append(i + "-" + permissions[i] + "\n");
            }
            Log.i("min77", "所需权限：\n" + sb.toString());
            String[] supportedPermissions = {
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.USE_SIP,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.CAMERA,
                    Manifest.permission.BODY_SENSORS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.SEND_SMS
            };
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so this branch only prints the stack trace
            // and logs no list.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有指定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        // A null or empty name returns false without asking the system. Unlike isPermissionGranted
        // there is no API-level shortcut, so the answer always comes from checkSelfPermission.
        if (!TextUtils.isEmpty(permission)) {
            int permissionGrantedResult = ContextCompat.checkSelfPermission(context, permission);
            if (PackageManager.PERMISSION_DENIED == permissionGrantedResult) {
                Logger.d(permission+" is denied");
            }
            hasPermission = PackageManager.PERMISSION_GRANTED == permissionGrantedResult;
        }
        return hasPermission;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; read access is not tested separately.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Both wrappers discard the already-granted flag, so callers can't tell whether a system
     * prompt was actually shown.
     */
    public static void requestPermission(Activity activity, String manifestPermission, int requestCode) {
        requestMissingPermissions(activity, new String[]{manifestPermission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] manifestPermission, int requestCode) {
        requestMissingPermissions(activity, manifestPermission, requestCode);
    }

    /**
     * 请求尚未授予的权限。
     * <P>
     * 返回结果:
     * 所有权限都已授予，返回true
     * 有尚未授予的权限，发起授权请求并返回false
     */
    private static boolean requestMissingPermissions(Activity activity, String[] requestPermissions, int requestCode) {
        // Only the still-denied subset is sent to the system, in input order. Example: asking for
        // {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE} with phone state already granted requests
        // only WRITE_EXTERNAL_STORAGE and returns false, and the arrays later delivered to the
        // activity hold just that one entry.
        String[] needPermissions = getDeniedPermissions(activity, requestPermissions);
        boolean alreadyHasPermission = true;
        if (needPermissions.length > 0) {
            // The system answers asynchronously through the activity's onRequestPermissionsResult
            // with this same requestCode, so a false return means the request is pending, not
            // denied.
            ActivityCompat.requestPermissions(activity, needPermissions, requestCode);
            alreadyHasPermission = false;
        }
        return alreadyHasPermission;
    }

    /**
     * Each convenience method returns true when its fixed set is already granted (always so below
     * API 23); otherwise it starts a request and returns false.
     */
    public static boolean requestPhoneStatePermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STATE_PERMISSIONS, requestCode);
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean requestAccountsPermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, ACCOUNTS_PERMISSIONS, requestCode);
    }

    public static boolean requestPhoneStoragePermissions(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean requestPhoneStorageAccountsPermissions(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STORAGE_ACCOUNTS_PERMISSIONS, requestCode);
    }

    /**
     * Fixed permission sets for the request helpers above; the array order is the order passed to
     * the system when several are missing.
     */
    static final String[] PHONE_STATE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static final String[] ACCOUNTS_PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS
    };

    static final String[] PHONE_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    static final String[] PHONE_STORAGE_ACCOUNTS_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };


    /**
     * An empty grantResults array counts as not granted; the system delivers one when a request is
     * cancelled.
     */
    public static boolean allGranted(int[] grantResults) {
        // Returns false at the first entry that is not granted; e.g. {PERMISSION_GRANTED,
        // PERMISSION_DENIED} stops at index 1.
        boolean allGranted = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return allGranted;
            }
        }
        // This line is reached only when no entry was denied, so the length alone decides: {}
        // gives false and {PERMISSION_GRANTED} gives true.
        allGranted = grantResults.length > 0;
        return allGranted;
    }

    /**
     * Below API 23 this returns true without checking; an empty array also returns true because
     * the loop never runs.
     */
    @SuppressLint("NewApi")
    public static boolean hasAllPermissions(Activity activity, @NonNull String[] permissions) {
        if (!isAboveApi23()) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回传递的权限中尚未授予的权限。
     *
     * @param requestedPermissions 我们想要检查的权限。
     * @return 尚未授予的权限。
     */
    @SuppressLint("NewApi")
    @NonNull
    public static String[] getDeniedPermissions(Activity activity, @NonNull String[] requestedPermissions) {
        // Below API 23 permissions are granted at install time, so nothing counts as missing and
        // requestMissingPermissions never prompts.
        if (!isAboveApi23()) {
            return new String[0];
        }
        String[] result;
        List<String> deniedPermissions = new ArrayList<>();
        for (String requestedPermission : requestedPermissions) {
            if (ActivityCompat.checkSelfPermission(activity, requestedPermission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requestedPermission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            result = new String[0];
        } else {
            // Never returns null: callers read .length directly, and an empty array means nothing
            // is missing.
            result = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        }
        return result;
    }

    /**
     * Both overloads apply the same rule, and an Activity argument binds to this one. The dialog
     * builders use it to skip already granted entries when choosing between a re-request and the
     * settings page.
     */
    @SuppressLint("NewApi")
    public static boolean isPermissionGranted(Activity activity, @NonNull String requestedPermission) {
        return !isAboveApi23() || ActivityCompat.checkSelfPermission(activity, requestedPermission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, @NonNull String requestedPermission) {
        return !isAboveApi23() || ActivityCompat.checkSelfPermission(context, requestedPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测当前的API是否不低于Android 6.0(API版本23)
     */
    public static boolean isAboveApi23() {
        // True on API 23 itself as well as above, matching Build.VERSION_CODES.M.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * 处理授权结果：有权限未授予时弹出提示对话框，否则回调onGranted
     */
    public static void onPermissionResult(final Activity activity, final int requestCode, final String[] permissions,
                                          final int[] grantResults, final String message, final PermissionCallback callback) {
        // Posted to the UI thread because the denied branch builds and shows an AlertDialog; when
        // already on the UI thread, runOnUiThread runs it at once. permissions and grantResults
        // are the parallel arrays from onRequestPermissionsResult, and callback must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean needPermission = !allGranted(grantResults);
                if (needPermission) {
                    showRationaleDialog(activity, requestCode, permissions, message, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 处理授权结果：只有被拒绝的权限在skipPermissions中时才弹出提示对话框，否则回调onGranted
     *
     * @param skipPermissions 被拒绝时需要提示的权限，其余被拒绝的权限忽略
     */
    public static void onPermissionResultIgnoring(final Activity activity, final int requestCode, final String[] skipPermissions,
                                                  final String[] permissions, final int[] grantResults,
                                                  final String message, final PermissionCallback callback) {
        // Same flow as onPermissionResult, except that a denial leads to the dialog only when the
        // denied name appears in skipPermissions. Other denials are logged and then treated as
        // success.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean needPermission = !allGranted(grantResults);
                if (needPermission) {
                    boolean allow = true;
                    // Walks grantResults by index and reads permissions[i], so permissions must be
                    // at least as long. Trace: {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE} both
                    // denied, skipPermissions {WRITE_EXTERNAL_STORAGE}: index 0 is not listed and
                    // passes, index 1 matches, the dialog opens, allow turns false and the outer
                    // loop stops on its next pass.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (!allow) {
                            break;
                        }
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.e("min77", "未授权:" + permissions[i]);
                            // With skipPermissions null or empty no denial can match, so allow
                            // stays true and onGranted runs even though permissions were refused.
                            if (skipPermissions != null && skipPermissions.length > 0) {
                                for (String skipPermission : skipPermissions) {
                                    if (!TextUtils.isEmpty(skipPermission) && skipPermission.equals(permissions[i])) {
                                        // The dialog gets the whole permissions array, so its
                                        // re-request covers every permission still denied,
                                        // including ones this method ignored.
                                        showRationaleDialog(activity, requestCode, permissions, message, callback);
                                        allow = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // allow is false only after the dialog was shown, so onGranted and the dialog
                    // never both happen.
                    if (allow){
                        callback.onGranted();
                    }
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 处理授权结果：有权限未授予时先回调onDenied，再弹出可自定义取消按钮文字的提示对话框
     */
    public static void onPermissionResultWithSettings(final Activity activity, final int requestCode, final String[] permissions,
                                                      final int[] grantResults, final String message, final String negativeText,
                                                      final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean needPermission = !allGranted(grantResults);
                if (needPermission) {
                    // onDenied fires at once, so the caller learns of the refusal before the user
                    // picks a button; pressing the negative button calls it again.
                    callback.onDenied();
                    showSettingsDialog(activity, requestCode, permissions, message, negativeText, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * Chooses between two positive actions: re-request while the system will still prompt, or send
     * the user to the app's settings page when it won't. Positive buttons run no callback; only
     * the negative button reports onDenied. Closing with back runs no callback, because no cancel
     * listener is set.
     */
    private static void showRationaleDialog(final Activity activity, final int requestCode,
                                            final String[] permissions, final String message, final PermissionCallback callback) {
        boolean shouldShow = true;
        // shouldShow stays true only if every permission not yet granted still allows the prompt;
        // one false value (for example "don't ask again") switches the dialog to the settings
        // route. Granted permissions and an empty array keep it true.
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShow && !isPermissionGranted(activity, permissions[i])) {
                shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        // A null or empty message falls back to a default text naming the app.
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }
        // The re-request goes through requestPermissions, which asks again only for entries still
        // denied and uses the same requestCode, so the answer returns to the caller's
        // onRequestPermissionsResult.
        if (shouldShow) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            // In the settings branch the message is always replaced, so a caller-supplied message
            // shows only while a re-request is still possible.
            String appName = getAppName(activity);
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦" +
                            ",请到“设置-应用管理-%2$s-权限”设置后重新打开游戏", appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this app's system details page as a new task; nothing reports back, so
                    // the app sees the outcome only when it checks again.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDenied();
            }
        });
        builder.show();
    }

    /**
     * Same decision and dialog as showRationaleDialog; the only difference is that the caller can
     * set the negative button's label.
     */
    private static void showSettingsDialog(final Activity activity, final int requestCode,
                                           final String[] permissions, final String message, final String negativeText,
                                           final PermissionCallback callback) {
        boolean shouldShow = true;
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShow && !isPermissionGranted(activity, permissions[i])) {
                shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }
        if (shouldShow) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String appName = getAppName(activity);
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦" +
                            ",请到“设置-应用管理-%2$s-权限”设置后重新打开游戏", appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }
        // A null or empty negativeText keeps the default exit label; either way the button
        // dismisses the dialog and calls onDenied.
        builder.setNegativeButton(TextUtils.isEmpty(negativeText) ? "退出" : negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDenied();
            }
        });
        builder.show();
    }

    /**
     * Returns the app label as a string, an empty string when the label is empty, or null when
     * reading it throws.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence charSequence = context.getApplicationInfo().loadLabel(packageManager);
            if (!TextUtils.isEmpty(charSequence)) {
                appName = charSequence.toString();
            } else {
                appName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
