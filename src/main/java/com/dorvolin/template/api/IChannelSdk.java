package com.dorvolin.template.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.lifecycle.IInnerLifecycle;

/**
 * 渠道接入接口，必选接口声明全部必需实现
 */
public interface IChannelSdk extends IInnerLifecycle {

	/**
	 * 初始化
	 */
	void init(Activity activity, ChannelCallback callback);
	
	/**
	 * Application初始化
	 */
	void initApplication(Application application);

	/**
	 * Application的attachBaseContext
	 */
	void attachBaseContext(Context base);

	/**
	 * 登录
	 */
	void login(Activity activity);

	/**
	 * 登出
	 */
	void logout(Activity activity);

	/**
	 * 充值
	 */
	void pay(Activity activity, OrderParam orderInfo);

	/**
	 * 创建订单所需的渠道参数
	 */
	OrderParam createOrderParam(PayParam payParam);

	/**
	 * 上传游戏用户的角色数据
	 */
	void uploadUserData(Activity activity, RoleParam roleParam);

	/**
	 * 退出
	 */
	boolean exit(Activity activity);
}
