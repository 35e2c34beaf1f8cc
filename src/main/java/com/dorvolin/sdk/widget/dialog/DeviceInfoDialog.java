/*
 * Shows a dialog listing identifiers for the current install (device id, IMEI, channel, app id and
 * OAID), each with a button that copies its shown text to the clipboard, plus a button that wipes
 * cached data. initViews inflates the layout by resource name and fills the text views. It also
 * starts an asynchronous OAID lookup whose callback later fills or hides the OAID row.
 * initListeners wires the buttons to views that initViews assigned, so it depends on initViews
 * having run first. show sizes the window to the content's natural size.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.report.oaid.OaidManager;
import com.dorvolin.sdk.util.ChannelInitializer;
import com.dorvolin.sdk.util.ClipboardHelper;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.CacheCleaner;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

public class DeviceInfoDialog extends BaseDialog {

    private TextView deviceIdView;
    private Button copyDeviceIdButton;
    private TextView imeiView;
    private Button copyImeiButton;
    private TextView channelIdView;
    private Button copyChannelIdButton;
    private View clearButton;
    private ImageView logoView;
    private View contentView;
    private TextView appIdView;
    private Button copyAppIdButton;
    private TextView oaidView;
    private Button copyOaidButton;

    public DeviceInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        // Inflated with a null parent, so the root's own layout params are not applied.
        // contentView is kept as a field because the OAID callback and show both use it after this
        // method returns.
        contentView = LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId(getContext(), "com_dorvolin_dialog_param"), null);
        getWindow().setContentView(contentView);
        deviceIdView = (TextView) findViewByName(contentView, "tv_deviceid");
        copyDeviceIdButton = (Button) findViewByName(contentView, "btn_copy_deviceid");
        imeiView = (TextView) findViewByName(contentView, "tv_imei");
        copyImeiButton = (Button) findViewByName(contentView, "btn_copy_imei");
        channelIdView = (TextView) findViewByName(contentView, "tv_channel_id");
        copyChannelIdButton = (Button) findViewByName(contentView, "btn_copy_channel_id");
        clearButton = findViewByName(contentView, "btn_clear");
        appIdView = (TextView) findViewByName(contentView, "tv_appid");
        copyAppIdButton = (Button) findViewByName(contentView, "btn_copy_appid");
        oaidView = (TextView) findViewByName(contentView, "tv_oaid");
        copyOaidButton = (Button) findViewByName(contentView, "btn_copy_oaid");
        deviceIdView.setText(ChannelInitializer.getDeviceId(getContext()));
        String imei = ChannelInitializer.getImei(getContext());
        // An empty or null IMEI hides the whole ll_imei row instead of showing a blank value; the
        // IMEI view then keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(imei)) {
            imeiView.setText(imei);
        } else {
            findViewByName(contentView, "ll_imei").setVisibility(View.GONE);
        }
        channelIdView.setText(ConfigLoader.getChannel(getContext()));
        appIdView.setText(ConfigLoader.getAppId(getContext()));
        // 初始化oaid
        OaidManager.getInstance().fetchOaid(mActivity.getApplication(), new TextResultCallback() {
            // The result arrives after initViews has returned. An empty result is treated like a
            // failure and hides the ll_oaid row, so the OAID view is filled only with a non-empty
            // value.
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    findViewByName(contentView, "ll_oaid").setVisibility(View.GONE);
                } else {
                    oaidView.setText(data);
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure message is dropped; the row is simply hidden.
                findViewByName(contentView, "ll_oaid").setVisibility(View.GONE);
            }
        });
        // Both back press and a touch outside close this dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initListeners() {
        // Every copy button copies the trimmed current text of its view, so a value with leading
        // or trailing spaces is copied without them, and then shows a fixed toast.
        copyDeviceIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(mActivity, deviceIdView.getText().toString().trim());
                ToastUtil.showToast(mActivity, "Device ID已复制到剪贴板");
            }
        });
        copyImeiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(mActivity, imeiView.getText().toString().trim());
                ToastUtil.showToast(mActivity, "IMEI已复制到剪贴板");
            }
        });
        copyChannelIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(mActivity, channelIdView.getText().toString().trim());
                ToastUtil.showToast(mActivity, "channelId已复制到剪贴板");
            }
        });
        copyAppIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(mActivity, appIdView.getText().toString().trim());
                ToastUtil.showToast(mActivity, "appId已复制到剪贴板");
            }
        });
        copyOaidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(mActivity, oaidView.getText().toString().trim());
                ToastUtil.showToast(mActivity, "oaid已复制到剪贴板");
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in order: clear caches with the application context, close the
                // dialog, finish the host activity, then tell the SDK listener the data was
                // cleared. One try covers all of them, so if clearAll throws, the dialog stays
                // open, the activity is not finished and onDataCleared is never called.
                try {
                    CacheCleaner.clearAll(getContext().getApplicationContext());
                    dismiss();
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    // The listener is optional; a null sdkListener just skips the notification.
                    if (SharedRefs.sdkListener != null) {
                        SharedRefs.sdkListener.onDataCleared();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // measure(0, 0) passes 0 for both specs, which is UNSPECIFIED mode with no size, so the
        // content reports its natural size. The window is then resized to exactly that; for
        // example, content measuring 600 by 400 px gives a 600 by 400 window. contentView must
        // already be set by initViews.
        contentView.measure(0, 0);
        params.width = contentView.getMeasuredWidth();
        params.height = contentView.getMeasuredHeight();
        getWindow().setAttributes(params);
    }
}
