package com.dorvolin.sdk.net.api.request;

import android.content.Context;

import com.dorvolin.sdk.request.BaseRequest;

import java.util.Map;

/**
 * 提交用户信息. The endpoint is not recorded in the source; it is named after
 * LoginManager.submitUserInfo, on the host of the other ct=user requests.
 */
public class SubmitUserInfoRequest extends BaseRequest {

    private String account;
    private String info;

    public SubmitUserInfoRequest(Context context, String account, String info) {
        super(context);
        this.account = account;
        this.info = info;
    }

    @Override
    public String getUrl() {
        return "https://account.game.example/?ct=user&ac=submitUserInfo";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("account", this.account);
        params.put("info", this.info);
        return params;
    }
}
