package com.dorvolin.sdk.module.pay.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.model.PayResult;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.fragment.CertificationFragement;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.RechargeOrderResponse;
import com.dorvolin.sdk.util.PrefsUtil;

/**
 * 充值界面: creates the order from the extras put by SdkEntry.pay / SdkApiImpl.pay (unless an
 * order_sn came in), shows the pay page, and reports the result to the game when it closes.
 * Real-name certification comes first when the init reply asks for it on pay.
 */
public class PayActivity extends BaseActivity {

    private String orderSn;
    private String failMsg = "支付取消";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PrefsUtil.getSswlPrefs(this);
        if (prefs.getBoolean("pay_need_verified", false) && prefs.getInt("is_verified", 0) != 1) {
            CertificationFragement fragment = new CertificationFragement();
            Bundle bundle = new Bundle();
            bundle.putBoolean(CertificationActivity.EXTRA_IS_FORCE, prefs.getBoolean("pay_force_verified", false));
            bundle.putBoolean(CertificationActivity.EXTRA_IS_RECHARGE, true);
            fragment.setArguments(bundle);
            addFragment(fragment, "certification_tag", false);
        } else {
            startPayFromIntent();
        }
    }

    /**
     * Creates the order from the intent extras (or takes the one that came in) and opens its page.
     */
    public void startPayFromIntent() {
        Intent intent = getIntent();
        orderSn = intent.getStringExtra("order_sn");
        if (!TextUtils.isEmpty(orderSn)) {
            showPayPage(intent.getStringExtra("h5_url"));
            return;
        }
        // game_role_level is a String from SdkEntry.pay and an int from SdkApiImpl.pay.
        Object roleLevel = intent.getExtras() == null ? null : intent.getExtras().get("game_role_level");
        PayManager.getInstance().startPay(this, null, intent.getStringExtra("money"),
                intent.getStringExtra("server"), intent.getStringExtra("cp_trade_sn"),
                intent.getStringExtra("goods_id"), intent.getStringExtra("goods_name"),
                intent.getStringExtra("goods_desc"), intent.getStringExtra("game_role_id"),
                intent.getStringExtra("game_role_name"), roleLevel == null ? "" : String.valueOf(roleLevel),
                intent.getStringExtra("extinfo"), new RequestResultCallback() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        RechargeOrderResponse order = (RechargeOrderResponse) response;
                        orderSn = order.getOrderSn();
                        showPayPage(order.getOrderPayload());
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        failMsg = msg;
                        finish();
                    }
                });
    }

    private void showPayPage(String url) {
        if (TextUtils.isEmpty(url) || isFinishing()) {
            finish();
            return;
        }
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WebViewFragment.URL_KEY, url);
        fragment.setArguments(bundle);
        pushFragment(fragment, "webview_tag");
    }

    /**
     * The page is closed (close button, back, or a /result/ URL): an order that exists is queried
     * by the SDK listener (PayResult with needQueryResult), which reports onPaySuccess/onPayFail.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing() || SharedRefs.sdkListener == null) {
            return;
        }
        if (TextUtils.isEmpty(orderSn)) {
            SharedRefs.sdkListener.onPayFail(failMsg);
        } else {
            SharedRefs.sdkListener.onPaySuccess(new PayResult("", orderSn, true));
        }
    }
}
