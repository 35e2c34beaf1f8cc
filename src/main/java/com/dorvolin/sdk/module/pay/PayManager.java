/*
 * Creates recharge orders and checks their outcome against the server. startPay records the order
 * details in SdkFacade and posts a PayOrderRequest, treating server state 1 as success.
 * queryRechargeResult later asks for an order's status; on success it completes the stored order
 * with the paid amount and reports it through SdkFacade.onPurchase after an EventReporter post
 * check. mOrderSn is shared between calls so an order already confirmed is not processed twice.
 */
package com.dorvolin.sdk.module.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.request.OrderQueryRequest;
import com.dorvolin.sdk.request.PayOrderRequest;
import com.dorvolin.sdk.response.BalanceResponse;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.PostPayResponse;
import com.dorvolin.sdk.response.RechargeOrderResponse;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.facade.SdkFacade;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.util.Map;

public class PayManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PayManager instance;

    private PayManager(){

    }

    public static PayManager getInstance(){
        if (instance == null){
            synchronized (PayManager.class){
                if (instance == null){
                    instance = new PayManager();
                }
            }
        }

        return instance;
    }

    /**
     * 开启充值
     */
    public void startPay(Context context,
                         Map<String, String> extralParams,
                         String money,
                         String serverId,
                         String cpOrderId,
                         String productId,
                         String productName,
                         String productDesc,
                         String roleId,
                         String roleName,
                         String roleLevel,
                         String extInfo,
                         final RequestResultCallback callback) {
        // Whole price from the money string: "30" gives 30, "6.99" gives 6 because the cast
        // truncates, and null or empty gives 0; a non-numeric string throws NumberFormatException.
        int price = 0;
        if (!TextUtils.isEmpty(money)) {
            if (money.indexOf(".") != -1) {
                price = (int) Float.valueOf(money).floatValue();
            } else {
                price = Integer.valueOf(money);
            }
        }

        PayOrderInfo order = new PayOrderInfo();
        order.setPrice(price).setServerID(serverId).setCpOrderId(cpOrderId)
        .setProductId(productId).setProductName(productName).setProductDesc(productDesc)
        .setRoleID(roleId).setRoleName(roleName);

        // The order is stored before the request so queryRechargeResult can later fetch and finish
        // it.
        SdkFacade.getInstance().setPayOrder(order);

        // The server receives the original money string, not the truncated price.
        PayOrderRequest request = new PayOrderRequest(context, extralParams, money, serverId, cpOrderId, productId, productName, productDesc, roleId, roleName, roleLevel, extInfo);
        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String json) {
                RechargeOrderResponse rechargeOrderResponse = new RechargeOrderResponse(json);
                // Only state 1 counts as success; any other state passes the server code and
                // message to the error callback.
                if (1 == rechargeOrderResponse.getState()) {
                    callback.onRequestSuccess(rechargeOrderResponse);
                } else {
                    callback.onRequestError(rechargeOrderResponse.getCode(),rechargeOrderResponse.getMsg());
                }
            }
        });

        executor.execute();
    }

    /**
     * Last order number whose status query came back with state 1.
     */
    private String mOrderSn;

    /**
     * 充值订单状态查询
     */
    public void queryRechargeResult(Context context, String orderSn, final RequestResultCallback callback) {
        // An empty order number, or the one already confirmed, is only logged, and neither
        // callback method is called.
        if ((!TextUtils.isEmpty(mOrderSn) && mOrderSn.equals(orderSn)) || (TextUtils.isEmpty(orderSn))) {
            Logger.e("queryRechargeResult mOrderSn = null");
        } else {
            OrderQueryRequest request = new OrderQueryRequest(context, orderSn);
            RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
                @Override
                public void onResponse(String json) {
                    final BalanceResponse balanceResponse = new BalanceResponse(json);
                    if (1 == balanceResponse.getState()){
                        // Recorded only after a successful state, so failed queries for the same
                        // order can be retried.
                        mOrderSn = orderSn;
                        EventReporter.getInstance().checkPost(context, orderSn, balanceResponse.getMoney(), new RequestResultCallback() {
                            @Override
                            public void onRequestSuccess(BaseResponse response) {
                                PostPayResponse postPayResponse = (PostPayResponse) response;
                                // Stores the post-pay value returned by the check in preferences.
                                PrefsUtil.savePayUpload(context, postPayResponse.getPostPay());
                                PayOrderInfo order =SdkFacade.getInstance().getPayOrder();
                                // Money is scaled by 100 for the order, so 6.0 becomes 600; the
                                // post-pay amount from the check, also scaled by 100, sets the
                                // quantity.
                                order.setPrice((int) (balanceResponse.getMoney() * 100)).setQuantity(postPayResponse.getMoney() * 100).setSuccess(true);
                                SdkFacade.getInstance().onPurchase(order);
                            }

                            @Override
                            public void onRequestError(int errorCode, String errorMsg) {
                                PayOrderInfo order =SdkFacade.getInstance().getPayOrder();
                                // If the ad post check fails, the quantity falls back to the
                                // order balance, so both fields hold the same value.
                                order.setPrice((int) (balanceResponse.getMoney() * 100)).setQuantity((int) (balanceResponse.getMoney() * 100)).setSuccess(true);
                                SdkFacade.getInstance().onPurchase(order);
                            }
                        });

                        // Success is reported straight away, without waiting for checkPost.
                        // The stored order may not be updated yet when the caller runs.
                        callback.onRequestSuccess(balanceResponse);
                    } else {
                        // Any state other than 1 reports the server code and message and leaves
                        // mOrderSn unchanged.
                        callback.onRequestError(balanceResponse.getCode(), balanceResponse.getMsg());
                    }
                }
            });

            executor.execute();
        }
    }


}
