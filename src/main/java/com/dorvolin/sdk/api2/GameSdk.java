package com.dorvolin.sdk.api2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.sdk.callback.GameSdkListener;
import com.dorvolin.sdk.callback.QueryCallback;
import com.dorvolin.sdk.callback.VerifyCallback;
import com.dorvolin.sdk.model.RoleInfo;

/**
 * 游戏sdk运作入口
 */
public interface GameSdk {

    /**
     * 初始化sdk
     *
     * @param activity 不能为空
     * @param listener sdk回调，用于返回初始化结果，登录，支付等结果
     */
    void initSdk(Activity activity, GameSdkListener listener);

    /**
     * 初始化sdk(方式二)
     *
     * @param activity 不能为空
     * @param callback 查询是否成年的回调
     * @deprecated 建议改为{@link #initSdk(Activity, GameSdkListener)}
     */
    @Deprecated
    void initWithResultCallback(Activity activity, QueryCallback callback);

    /**
     * 实名信息查询接口
     *
     * @param activity 当前上下文
     * @param callback 实名回调
     * @see VerifyCallback
     */
    void queryRealName(Activity activity, VerifyCallback callback);

    /**
     * 支付
     */
    void pay(Activity activity, String roleId, String roleName, String roleLevel, String cpTradeSn, String money, String goodsId, String goodsName, String goodsDesc, String serverId, String extInfo);

    /**
     * 用户角色上报
     */
    @Deprecated
    void submitExtraData(Context context, String gameServerId, String gameServerName, String gameRoleId, String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel, String gameRoleClass);

    /**
     * 上报用户角色信息
     *
     * @param context  上下文
     * @param roleInfo 角色信息
     */
    void submitRoleInfo(Context context, RoleInfo roleInfo);

    /**
     * 提交用户信息
     */
    @Deprecated
    void submitExtraInfo(Context context, String plat, String appid, String ticket);

    /**
     * 上报角色信息
     *
     * @deprecated 该方法废弃，请参见{@link #submitRoleInfo(Context, RoleInfo)}
     */
    @Deprecated
    void submitRoleExtraInfo(Context context, String gameArea, String gameLevel, String roleId, String roleName, String gold, String profession, String extra);

    /**
     * 进入游戏提交
     *
     * @deprecated 该方法废弃，请参见{@link #enterGame(Context, RoleInfo)}
     */
    @Deprecated
    void enterGameExtra(Context context, String gameServerId, String gameServerName, String gameRoleId, String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel, String gameRoleClass);

    /**
     * 进入游戏时提交角色信息
     *
     * @param context  上下文
     * @param roleInfo 角色信息
     */
    void enterGame(Context context, RoleInfo roleInfo);

    /**
     * 进入游戏时提交用户数据
     *
     * @deprecated 该方法废弃，参见{@link GameSdk#enterGame(Context, RoleInfo)}
     */
    @Deprecated
    void enterGameBase(Context context, String gameArea, String gameLevel, String roleId, String roleName, String gold, String profession, String extra);

    /**
     * 升级时提交角色信息
     *
     * @param context  上下文
     * @param roleInfo 角色信息
     */
    void upgradeRole(Context context, RoleInfo roleInfo);

    /**
     * 升级时提交用户信息
     *
     * @deprecated 该方法废弃，参见{@link GameSdk#upgradeRole(Context, RoleInfo)}
     */
    @Deprecated
    void upgradeRoleExtra(Context context, String gameServerId, String gameServerName, String gameRoleId, String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel, String gameRoleClass);

    /**
     * 升级时提交用户数据
     *
     * @deprecated 该方法废弃，参见{@link GameSdk#upgradeRole(Context, RoleInfo)}
     */
    @Deprecated
    void upgradeRoleBase(Context context, String gameArea, String gameUserId, String roleId, String roleName, String gold, String vip, String professionId);

    /**
     * 订单查询
     */
    @Deprecated
    void queryOrder(Context context, String userid, String orderId);

    /**
     * 统计打点
     */
    @Deprecated
    void logEvent(Context context, String appKey, String eventId);

    /**
     * 统计打点
     */
    @Deprecated
    void trackEvent(Context context, String appKey, String eventTag);

    /**
     * 初始化Application
     */
    void initApplication(Application application);

    /**
     * 显示退出对话框
     *
     * @param activity 游戏当前的activity
     */
    void showExitDialog(Activity activity);

    /**
     * 设置渠道号
     *
     * @deprecated 该接口废弃
     */
    @Deprecated
    void setChannel(Context context, String channel);

    /**
     * 登录
     *
     * @param activity Activity
     */
    void login(Activity activity);

    /**
     * 注销
     *
     * @param activity 当前界面Activity
     */
    void logout(Activity activity);

    /**
     * 设置服务器编号
     *
     * @deprecated 该接口废弃
     */
    @Deprecated
    void setServerInfo(Context context, String serverId);
}
