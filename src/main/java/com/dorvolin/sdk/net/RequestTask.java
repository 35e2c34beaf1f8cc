package com.dorvolin.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request off the UI thread; onPreExecute and onPostExecute run on the UI thread.
 */
public class RequestTask extends AsyncTask<String, Void, String> {
    protected static final String METHOD_POST = "POST";
    protected static final String METHOD_PUT = "PUT";
    protected static final String METHOD_GET = "GET";

    private BaseRequest request;
    private ResultCallback callback;
    private boolean showLoading = true;
    private boolean showErrorToast = true;
    private Context mContext;

    private LoadingDialog loadingDialog;

    public RequestTask(Context context, BaseRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
        this.mContext = context;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity context; with any other Context the request runs with no
        // spinner.
        if (showLoading &&
                (loadingDialog == null) &&
                (mContext != null) &&
                (mContext instanceof Activity)) {
            try {
                loadingDialog = new LoadingDialog(((Activity) mContext));
                loadingDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("sdk_loading", request.getUrl() + "显示loading异常！....");
            }
        }
    }

    protected String doRequest(String... params) {
        return HttpHelper.send(request);
    }

    @Override
    protected String doInBackground(String... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    /**
     * The dialog is closed before the callback runs, so a callback that opens new UI does not sit
     * under the spinner.
     */
    protected void handleResponse(String response) {
        if (loadingDialog != null &&
                mContext != null &&
                loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // An empty response shows a toast but does not return; the parse below then fails and the
        // callback gets a failure reply instead.
        if (TextUtils.isEmpty(response)) {
            Logger.e("response == null");
            ToastUtil.showToast(mContext, ResourceUtil.getString(mContext,"com_dorvolin_connection_fail"));
        }
        //状态非成功时，按设置以toast提示服务端返回的msg
        if (callback != null) {
            try {
                // On an empty, missing or non-JSON body this throws, and the catch hands the callback
                // a failure reply with state -1.
                JSONObject jsonObject = new JSONObject(response == null ? "" : response);
                // A missing "state" becomes -1, so it counts as a failure and shows the "msg"
                // toast when enabled.
                int state = jsonObject.optInt("state", -1);
                int STATE_SUCCESS = 1;
                if(STATE_SUCCESS != state && isShowErrorToast()){
                    ToastUtil.showToast(mContext, jsonObject.optString("msg",""));
                }
                callback.onResponse(response);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse("{\"state\":-1,\"msg\":" + JSONObject.quote(
                        ResourceUtil.getString(mContext, "com_dorvolin_connection_fail")) + "}");
            }

        }
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }
}
