/*
 * Shows a dimmed, thin download progress dialog sized from the screen shape, whose bar and
 * percentage text are driven by setProgress with a fraction.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;

public class DownloadProgressDialog extends BaseDialog {

    private TextView progressText;
    private ProgressBar progressBar;

    public DownloadProgressDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "com_dorvolin_dim_enable_dialog_style"));
    }

    @Override
    protected void initViews() {
        View contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_update_progress"), null);
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        // Only a strictly wider screen counts as landscape and gets half its width. A square
        // screen falls to the portrait branch at nine tenths, so 1080 px wide gives 972 px. Height
        // is 40 dp either way.
        if (screenWidth > screenHeight) {
            // 横屏
            params.width = screenWidth / 2;
            params.height = ScreenUtil.dpToPx(mActivity,40);
        } else {
            // 竖屏
            params.width = screenWidth * 9 / 10;
            params.height = ScreenUtil.dpToPx(mActivity,40);
        }
        getWindow().setAttributes(params);
        progressText = (TextView) findViewByName(contentView, "tv_progress");
        progressBar = (ProgressBar) findViewByName(contentView, "pb");
        progressBar.setMax(100);
        getWindow().setDimAmount(0.7f);
    }

    public void setProgress(float progress) {
        // progress is a fraction from 0 to 1: 0.4567 sets the bar to (int)(0.4567 * 100) = 45 and
        // the text to 45.67%. The text always uses a scale of 100, while the bar follows getMax,
        // so after setMax(1000) the same call sets the bar to 456.
        float curProgress = progress * 100;
        progressBar.setProgress((int) (progress * progressBar.getMax()));
        progressText.setText(String.format("%.2f", curProgress) + "%");
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    @Override
    protected void initListeners() {

    }
}
