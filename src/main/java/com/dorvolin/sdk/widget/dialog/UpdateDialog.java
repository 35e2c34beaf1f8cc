/*
 * Offers an app update. The dialog shows HTML release notes; its update button opens a progress
 * dialog, downloads the package to the given path and hands the file to the installer, while a
 * close button declines. Both choices are reported to the server through LoginManager with the
 * account id, and the responses are ignored. A forced update hides the close button, and the
 * dialog cannot be cancelled by back press or an outside touch, so in that case the update button
 * is the only control left.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.util.VersionChecker;
import com.dorvolin.sdk.receiver.DownloadReceiver;

public class UpdateDialog extends BaseDialog {

    private Button updateButton;
    private TextView contentText;
    private View closeView;
    private View contentView;

    private boolean forceUpdate;
    private String accountId;
    private String updateContent;
    private String mUrl;
    private String savePath;

    /**
     * Only stores the arguments; initViews and initListeners read them later.
     */
    public UpdateDialog(Activity activity, String url, String savePath, boolean forceUpdate, String accountId, String updateContent) {
        super(activity);
        this.mUrl = url;
        this.savePath = savePath;
        this.forceUpdate = forceUpdate;
        this.accountId = accountId;
        this.updateContent = updateContent;
    }

    @Override
    protected void initViews() {
        contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_version_update"), null);
        getWindow().setContentView(contentView);
        updateButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_update"));
        closeView = contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_close"));
        contentText = (TextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_content"));
        // Release notes are parsed as HTML. From API 24 (N) the compact mode flag is passed, since
        // the one-argument fromHtml is deprecated there. Empty or null notes leave the layout's
        // default text.
        if (!TextUtils.isEmpty(updateContent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                contentText.setText(Html.fromHtml(updateContent, Html.FROM_HTML_MODE_COMPACT));
            } else {
                contentText.setText(Html.fromHtml(updateContent));
            }
        }
        if (forceUpdate) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        // Cancel is disabled in both modes, so for an optional update the close view is the only
        // way to decline, and it is also what reports ACTION_CANCEL.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initListeners() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The progress dialog is shown before the download starts and is dismissed by
                    // both the success and the failure callback. This update dialog itself stays
                    // open during the download; it is dismissed here only if setting up the
                    // download throws.
                    DownloadProgressDialog downloadDialog = new DownloadProgressDialog(mActivity);
                    downloadDialog.show();
                    VersionChecker.downloadApkWithCallback(mActivity, mUrl, savePath, new PatchDownloader.ProgressListener() {
                        @Override
                        public void onSuccess(String path) {
                            downloadDialog.dismiss();
                            // path comes from the download callback, not from savePath, and is
                            // passed straight to the installer.
                            DownloadReceiver.installApk(mActivity, path);
                        }

                        @Override
                        public void onFail(String message) {
                            // The failure message only goes to the log; the user sees a generic
                            // connection toast.
                            Logger.e("下载失败：" + message);
                            downloadDialog.dismiss();
                            ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_connection_fail"));
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Forwards the fraction as is; DownloadProgressDialog expects 0 to 1.
                            downloadDialog.setProgress(progress);
                        }
                    });
                    // The update choice is reported right after the download is started, without
                    // waiting for its outcome; both result callbacks are empty.
                    LoginManager.getInstance().submitUpdateData(mActivity, accountId, LoginManager.ACTION_UPDATE, new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                        }

                        @Override
                        public void onRequestError(int code, String message) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is reported and the dialog is dismissed at once, without waiting for
                // the request.
                LoginManager.getInstance().submitUpdateData(mActivity, accountId, LoginManager.ACTION_CANCEL, new RequestResultCallback() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                    }
                });
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The density figures are only logged; they do not feed into the size set below.
        DisplayMetrics activityDisplayMetrics = mActivity.getResources().getDisplayMetrics();
        Logger.e("sswl", "--> activityDisplayMetrics.density = " + activityDisplayMetrics.density
                + " ,activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi+" activityDisplayMetrics.scaledDensity ="+activityDisplayMetrics.scaledDensity);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same sizing as the device info dialog: measure with unspecified specs, then fit the
        // window to the content's natural size.
        contentView.measure(0, 0);
        params.width = contentView.getMeasuredWidth();
        params.height = contentView.getMeasuredHeight();
        getWindow().setAttributes(params);
        Logger.e("sswl", "--> params.width = " + params.width + " ,params.height = " + params.height);
    }
}
