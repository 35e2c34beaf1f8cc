/*
 * Joins the caller's PayParam with an extra-parameter map, then collects order data through
 * setters: the SDK order number, channel product ID, notify URL and extra purchase result. Only
 * payParam and the map come from the constructor; the four other fields stay null until set.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单参数，包含SDK自己控制的参数和渠道所需的参数
 */
public class OrderParam implements Serializable {

    private PayParam payParam; //跟购买相关的参数
    private String sswlOrderId; //SDK创建的订单号
    private String channelProductId; //渠道产品ID
    private String payNotifyUrl; //支付回调地址
    private Map<String, String> extraParamMap; //其他参数
    private String extraResult; //向渠道发起购买所需的额外参数

    /**
     * Stores both references as given, including null.
     */
    public OrderParam(PayParam payParam, Map<String, String> extraParamMap) {
        this.payParam = payParam;
        this.extraParamMap = extraParamMap;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public void setPayParam(PayParam payParam) {
        this.payParam = payParam;
    }

    public String getSswlOrderId() {
        return sswlOrderId;
    }

    /**
     * Stores the SDK order id.
     */
    public void setSswlOrderId(String sswlOrderId) {
        this.sswlOrderId = sswlOrderId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Returns the stored map itself, not a copy, so edits through it change this order; it returns
     * null if the constructor got null.
     */
    public Map<String, String> getExtraParam() {
        return extraParamMap;
    }

    public void setExtraParam(Map<String, String> extraParam) {
        this.extraParamMap = extraParam;
    }

    /**
     * extraResult is separate from the map and is only set through setExtraResult.
     */
    public String getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(String extraResult) {
        this.extraResult = extraResult;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    /**
     * payParam and the map print through their own toString.
     */
    @Override
    public String toString() {
        return "OrderParam{" +
                "payParam=" + payParam +
                ", sswlOrderId='" + sswlOrderId + '\'' +
                ", channelProductId='" + channelProductId + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extraParamMap=" + extraParamMap +
                ", extraResult='" + extraResult + '\'' +
                '}';
    }
}
