/*
 * Adapts the platform's IChannelSdk calls to the SdkEntry singleton and turns SdkEntry's listener
 * events back into ChannelCallback calls. The class keeps no state of its own; every call fetches
 * SdkEntry.getInstance(). Login, pay, exit and logout results reach the callback only through the
 * listener registered in init. Login data is repacked into a string map on a ChannelLoginResult.
 * The pay amount is derived from the PayParam price and count. Role uploads are dispatched by
 * type, and Activity lifecycle hooks are passed through, except the launch-page and new-intent
 * hooks, which do nothing.
 */
package com.dorvolin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.callback.GameSdkListener;
import com.dorvolin.sdk.model.LoginResult;
import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.template.api.ChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 官方渠道（渠道号1）：把中台接口转交给SDK本体 SdkEntry，并把SDK的结果转成 ChannelCallback 回调
 */
public class SSWLSdk implements IChannelSdk {

    /**
     * No fields are set; each method reaches the SDK through SdkEntry.getInstance().
     */
    public SSWLSdk() {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void initApplication(Application application) {
        SdkEntry.getInstance().initApplication(application);
    }

    @Override
    public void init(Activity activity, final ChannelCallback callback) {
        // The callback is captured by this anonymous listener, so a later init call registers a
        // new listener with whatever callback it is given.
        SdkEntry.getInstance().initSdk(activity, new GameSdkListener() {
            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(LoginResult result) {
                // SDK已完成服务端登录，结果直接作为最终结果交给中台
                TreeMap<String, String> data = new TreeMap<>();
                // A TreeMap keeps its keys in sorted order. Each value is copied as returned, so a
                // null getter result is stored as null.
                data.put(ChannelLoginResult.TOKEN, result.getToken());
                data.put(ChannelLoginResult.KEY_CODE, result.getCode());
                data.put(ChannelLoginResult.KEY_USER_ID, result.getUserId());
                data.put(ChannelLoginResult.KEY_GAME_URL, result.getGameUrl());
                // The three int fields become decimal strings, so an age of 18 is stored as "18"
                // and a playTime of 0 as "0".
                data.put(ChannelLoginResult.KEY_UNDERAGE, String.valueOf(result.getUnderage()));
                data.put(ChannelLoginResult.KEY_AGE, String.valueOf(result.getAge()));
                data.put(ChannelLoginResult.KEY_LIMIT_TOTAL_PLAY_TIME, String.valueOf(result.getPlayTime()));
                ChannelLoginResult loginResult = new ChannelLoginResult();
                loginResult.setChannelData(data);
                // The user name goes on the result object itself, not into the channel data map.
                loginResult.setUserName(result.getUserName());
                loginResult.setFinalResult(true);
                callback.onLoginSuccess(loginResult);
            }

            @Override
            public void onLoginFail(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onPaySuccess() {
                // SDK已查询过充值结果，中台无需再查询或通知
                callback.onPaySuccess(null);
            }

            @Override
            public void onPayFail(String msg) {
                callback.onPayFail(msg);
            }

            @Override
            public void onExit() {
                // The SDK's exit event is reported to the platform as a channel exit.
                callback.onChannelExit();
            }

            @Override
            public void onLogout() {
                // Every SDK logout is reported with the flag true.
                callback.onLogout(true);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        SdkEntry.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        SdkEntry.getInstance().logout(activity);
    }

    @Override
    public void pay(Activity activity, OrderParam orderInfo) {
        PayParam payParam = orderInfo.getPayParam();
        // The amount is price divided by 100, times count, as a double string. A price of 600 with
        // a count of 2 gives 6.0 * 2 = 12.0, sent as "12.0". The role level is stringified the
        // same way. Only PayParam is read, so any extras in the OrderParam map are ignored here.
        SdkEntry.getInstance().pay(activity, payParam.getRoleID(), payParam.getRoleName(), String.valueOf(payParam.getRoleLevel()),
                payParam.getCpOrderId(), String.valueOf(payParam.getPrice() / 100d * payParam.getCount()), payParam.getProductId(),
                payParam.getProductName(), payParam.getProductDesc(), payParam.getServerID(), payParam.getExtend());
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        // This channel adds no extra order fields, so the map is always empty.
        return new OrderParam(payParam, new HashMap<String, String>());
    }

    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
        RoleInfo roleInfo = new RoleInfo(roleParam.getServerId(), roleParam.getServerName(), roleParam.getRoleId(), roleParam.getRoleName(),
                roleParam.getRoleLevel(), roleParam.getRoleOtherLevel(), roleParam.getVipLevel(), roleParam.getProfession());
        roleInfo.setFromH5(roleParam.isFromH5());
        // The constant is compared first, so a null type matches no branch and reaches the warning
        // instead of throwing.
        if (RoleParam.TYPE_CREATE_ROLE.equals(roleParam.getType())) {
            SdkEntry.getInstance().submitRoleInfo(activity, roleInfo);
        } else if (RoleParam.TYPE_ENTER_SERVER.equals(roleParam.getType())) {
            SdkEntry.getInstance().enterGame(activity, roleInfo);
        } else if (RoleParam.TYPE_LEVEL_UP.equals(roleParam.getType())) {
            SdkEntry.getInstance().upgradeRole(activity, roleInfo);
        } else {
            Logger.warn("SSWLSdk uploadUserData 未处理的类型：" + roleParam.getType());
        }
    }

    @Override
    public boolean exit(Activity activity) {
        // SDK的退出对话框
        SdkEntry.getInstance().showExitDialog(activity);
        // True is returned no matter what the user picks in the dialog.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkEntry.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkEntry.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onLaunchCreate(Activity activity) {
        // The launch activity's create is forwarded as SdkEntry.onCreate with a null saved state.
        SdkEntry.getInstance().onCreate(activity, null);
    }

    /**
     * Each of these lifecycle hooks forwards the same activity unchanged to the SdkEntry method of
     * the same name.
     */
    @Override
    public void onStart(Activity activity) {
        SdkEntry.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SdkEntry.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SdkEntry.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkEntry.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkEntry.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkEntry.getInstance().onRestart(activity);
    }

    // 以下启动页/新Intent生命周期在 SdkEntry 中没有对应方法
    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onLaunchRestart(Activity activity) {
    }

    @Override
    public void onLaunchStart(Activity activity) {
    }

    @Override
    public void onLaunchResume(Activity activity) {
    }

    @Override
    public void onLaunchPause(Activity activity) {
    }

    @Override
    public void onLaunchStop(Activity activity) {
    }

    @Override
    public void onLaunchDestroy(Activity activity) {
    }
}
