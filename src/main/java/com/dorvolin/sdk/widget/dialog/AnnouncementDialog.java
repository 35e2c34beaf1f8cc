/*
 * Shows an announcement in a web view, with one button that steps through its pages and then
 * closes the dialog. BaseDialog.onCreate calls initViews and then initListeners during the first
 * show(). initViews inflates the layout, labels the button from pageCount and loads the URL. The
 * button calls a JavaScript function in the loaded page to advance it, and on the last press
 * dismisses the dialog and notifies the DismissListener. show() then resizes the window to the
 * content's natural measured size.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.dorvolin.sdk.callback2.DismissListener;
import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.widget.x5.WebkitWebView;

public class AnnouncementDialog extends BaseDialog {
    private WebkitWebView webView;
    private Button btnKnow;
    private View contentView;
    /**
     * Counts button presses so far, which is also the zero-based index of the page now shown; it
     * starts at 0 for the first page.
     */
    private int clickCount = 0;

    private DismissListener dismissListener;
    /**
     * Total number of pages; 1 or less makes the first press close the dialog.
     */
    private int pageCount;
    private String mUrl;

    public AnnouncementDialog(Activity activity, String url,int pageCount) {
        super(activity);
        this.mUrl = url;
        this.pageCount = pageCount;
    }

    @Override
    protected void initViews() {
        contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_announcement"), null);
        setContentView(contentView);
        webView = contentView.findViewById(ResourceUtil.getViewId(mActivity, "wv"));
        webView.disableCache();

        btnKnow = contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_know"));

        // With several pages the button starts as "next page"; with one page (or a non-positive
        // count) it shows the final "already read" label from the start.
        if (pageCount >1){
            btnKnow.setText(ResourceUtil.getString(getContext(),"com_dorvolin_next_page"));
        }else {
            btnKnow.setText(ResourceUtil.getString(getContext(),"com_dorvolin_already_read"));
        }

        // A null or empty URL leaves the web view blank, but the dialog is still built and shown.
        if (!TextUtils.isEmpty(mUrl)){
            webView.loadUrl(mUrl);
        }

    }

    @Override
    protected void initListeners() {
        webView.setCallback(new WebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url, Bitmap favicon) {

            }
        });

        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
                // Trace with pageCount 3: press 1 gives clickCount 1 ≤ 2 and calls nextPage('1');
                // press 2 gives 2 ≤ 2, calls nextPage('2') and switches the label because 2 == 2;
                // press 3 gives 3 > 2 and closes.
                if (clickCount <= pageCount -1){
                    // The javascript: URL runs in the current document instead of navigating, so
                    // the loaded page must define a global nextPage that accepts the page index as
                    // a string.
                    webView.loadUrl("javascript:nextPage('" + clickCount + "')");
                    if (clickCount == pageCount -1){
                        btnKnow.setText(ResourceUtil.getString(getContext(), "com_dorvolin_already_read"));
                    }
                }else {
                    // The dialog is dismissed before the listener runs, so the listener sees it
                    // already closing.
                    AnnouncementDialog.this.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            }
        });
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void show() {
        super.show();
        DisplayMetrics activityDisplayMetrics = mActivity.getResources().getDisplayMetrics();

        Logger.e("sdklog","--> activityDisplayMetrics.density = " + activityDisplayMetrics.density + " ,activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi + " activityDisplayMetrics.scaledDensity =" + activityDisplayMetrics.scaledDensity);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // contentView only exists after super.show(), because the first show creates the dialog
        // and runs initViews. Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the
        // content reports its wrap size, and that size becomes the window's exact width and
        // height.
        contentView.measure(0,0);

        params.width = contentView.getMeasuredWidth();
        params.height = contentView.getMeasuredHeight();
        getWindow().setAttributes(params);
        Logger.e("sdklog","--> params.width = " + params.width + " ,params.height = " + params.height);

    }
}
