/*
 * Loads the SDK's JSON configuration once per process and hands its sections to static fields here
 * and on the platform manager classes. parseConfigJson takes the raw text from the first source
 * that yields one: a file cached on device storage, the APK signature block, or an assets file. It
 * decrypts the text when it is wrapped in a "data" field and keeps both the text and the parsed
 * object in static fields. The getters call loadConfig lazily while their field is empty. Each
 * init method first references a third-party class, so a missing library throws and yields false;
 * it then copies its section's values and returns true only when the required ones are non-empty.
 * getChannel resolves the channel from several sources in turn and caches it.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.qq.gdt.action.GDTAction;
import com.dorvolin.channel.ChannelReader;
import com.dorvolin.sdk.platform.AliPushManager;
import com.dorvolin.sdk.platform.BaiduStatManager;
import com.dorvolin.sdk.platform.BuglyManager;
import com.dorvolin.sdk.platform.TalkingDataManager;
import com.dorvolin.sdk.platform.GdtReporter;
import com.dorvolin.sdk.platform.KwaiReporter;
import com.dorvolin.sdk.platform.LebianChecker;
import com.dorvolin.sdk.platform.LiveRoomManager;
import com.dorvolin.sdk.platform.OneKeyLoginManager;
import com.dorvolin.sdk.platform.TodayTopConfig;
import com.dorvolin.sdk.platform.UcConfig;
import com.dorvolin.sdk.platform.YunGameManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.live2.V2TXLivePlayer;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置加载类
 */
public class ConfigLoader {
	/**
	 * appId starts as "" and the other fields start as null; TextUtils.isEmpty treats both alike,
	 * so the getters keep reloading until a non-empty value is set.
	 */
	private static String appId = "";
	private static String appKey;
	private static String urlScheme;
	private static String openPlatform;
	private static String channelId;
	private static String channel;
	private static String privacyPolicyUrl;
	private static String userAgreementUrl;
	private static String gameActivity;
	/**
	 * Raw configuration text; once it is non-empty, parseConfigJson skips every source, so the
	 * text chosen first is kept for the whole process.
	 */
	private static String contentConfig;
	private static JSONObject configJson;

	/**
	 * 获取url scheme
	 * @param context	上下文
	 * @return                   URL Scheme
	 */
	public static String getUrlScheme(Context context){
		// An empty or null field runs loadConfig, which refills every sswl field at once; a value
		// configured as empty makes every call run loadConfig again, though parseConfigJson reuses
		// the cached text.
		if(TextUtils.isEmpty(urlScheme)){
			loadConfig(context);
		}
		return urlScheme;
	}

	/**
	 * 获取开放平台
	 * @param context	上下文
	 * @return                   开放平台
	 */
	public static String getOpenPlatform(Context context){
		if(TextUtils.isEmpty(openPlatform)){
			loadConfig(context);
		}
		return openPlatform;
	}

	/**
	 * 获取SSWLAppID
	 * @param context	上下文
	 * @return                   sswlAppId
	 */
	public static String getAppId(Context context){
		if(TextUtils.isEmpty(appId)){
			loadConfig(context);
		}
		return appId;
	}

	/**
	 * 获取SSWLAppKey
	 * @param context	上下文
	 * @return                   sswlAppKey
	 */
	public static String getAppKey(Context context){
		// Loading is keyed on appId; appKey is filled by the same loadConfig pass.
		if(TextUtils.isEmpty(appId)){
			loadConfig(context);
		}
		return appKey;
	}

	/**
	 * 获取隐私政策链接
	 *
	 * @param context 上下文
	 * @return 配置的隐私政策链接 privacyPolicyUrl
	 */
	public static String getPrivacyPolicyUrl(Context context) {
		if (TextUtils.isEmpty(privacyPolicyUrl)) {
			loadConfig(context);
		}
		return privacyPolicyUrl;
	}

	/**
	 * 获取用户协议链接
	 *
	 * @param context 上下文
	 * @return 配置的用户协议链接 userAgreementUrl
	 */
	public static String getUserAgreementUrl(Context context) {
		if (TextUtils.isEmpty(userAgreementUrl)) {
			loadConfig(context);
		}
		return userAgreementUrl;
	}

	/**
	 * 获取游戏配置的显示界面包名
	 *
	 * @param context 上下文
	 * @return 配置的显示界面包名 gameActivity
	 */
	public static String getGameActivity(Context context) {
		if (TextUtils.isEmpty(gameActivity)) {
			loadConfig(context);
		}
		return gameActivity;
	}

	/**
	 * 加载sswl_config.json中的SSWL相关配置信息
	 * @param context	上下文
	 */
	public static void loadConfig(Context context) {
		// Any failure, including malformed JSON, is printed and swallowed, leaving the fields with
		// whatever values they already had.
		try {
			parseConfigJson(context);
			JSONObject sswlJSONObject = configJson.optJSONObject("sswl");
			if (sswlJSONObject != null) {
				// optString returns "" for a missing key, so absent entries become empty strings
				// rather than null.
				appId = sswlJSONObject.optString("appId");
				if(TextUtils.isEmpty(appId)){
                    //如果没有配置appId，尝试获取宿主的Meta-Data信息
                    PrefsUtil.saveBooleanInFile(context, "sswl_plugin", "from_host", true);
					// The from_host flag is written to preferences before the manifest meta-data
					// is read, recording that the host path was taken even if the meta-data is
					// also empty.
					appId = ManifestMetaData.getSswlAppId(context);
                    Logger.e("min77", "meta-data:SSWL_APPID =  "+appId);
				}
				appKey = sswlJSONObject.optString("appKey");
				urlScheme = sswlJSONObject.optString("urlScheme");
				openPlatform = sswlJSONObject.optString("openPlatform");
				channelId = sswlJSONObject.optString("channelId");
				privacyPolicyUrl = sswlJSONObject.optString("privacyPolicyUrl");
				userAgreementUrl = sswlJSONObject.optString("userAgreementUrl");
				gameActivity = sswlJSONObject.optString("gameActivity");
				// getChannel returns its cached value when one exists, so a later loadConfig keeps
				// the first resolved channel even if channelId changed.
				channel = getChannel(context);
			} else {
				Logger.e("min77", "sswl_config.json没有sswl节点");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取阿里云一键登录/号码认证配置
	 */
	public static boolean initAliPhoneAuth(Context context) {
		// Referencing PhoneNumberAuthHelper.class needs that class at run time; without the
		// library the error lands in the Throwable catch and the method returns false.
		try {
			//检查依赖库
			Class<PhoneNumberAuthHelper> clazz = PhoneNumberAuthHelper.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("aliPhoneNumAuthLogin");
			if (object != null) {
				// The accessKey is stored even when empty, so a missing key overwrites an earlier
				// value with "".
				OneKeyLoginManager.authSdkInfo = object.optString("accessKey");
				if (!TextUtils.isEmpty(OneKeyLoginManager.authSdkInfo)){
					return true;
				} else {
					Logger.e("min77", "阿里云一键登录/号码认证参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有aliPhoneNumAuthLogin节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Every Throwable other than JSONException is reported as a missing dependency.
			Logger.i("min77", "没有配置阿里云一键登录/号码认证依赖库");
		}
		return false;
	}


	/**
	 * 解析sswl_config.json，并缓存起来
	 *
	 * @param context
	 */
	private static void parseConfigJson(Context context) throws JSONException {
		// The lookup runs only while contentConfig is empty: the first non-empty text wins and
		// later calls reuse it, while an empty result from every source means each call searches
		// again.
		if (TextUtils.isEmpty(contentConfig)) {
			// 配置内容在手机存储中的缓存路径
			String cacheConfigPath = context.getFilesDir().getAbsolutePath() + File.separator + "sswl_channel.conf";
			// 乐变标准包从手机存储读取，乐变微端包写入手机存储
			if (LebianChecker.isLebianStandardInstalled(context)) {
				// When LebianChecker reports the standard install, the file cached on device
				// storage is tried before any other source.
				contentConfig = FileUtils.readFileToString(cacheConfigPath);
				Logger.i("min77", "乐变标准包从手机存储读取信息:"+cacheConfigPath);
			}
			// A failure reading the signature block is printed and ignored, so the assets file is
			// still tried.
			try {
				// 从包体的APK Signature Block中读取配置信息
				if (TextUtils.isEmpty(contentConfig)) {
					String signatureStr = ChannelReader.getChannel(context);
					if (!TextUtils.isEmpty(signatureStr)) {
						Logger.i("min77", "从包体APK Signature Block读取到配置信息");
						contentConfig = signatureStr;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(contentConfig)) {
				// 从配置文件中读取渠道配置信息
				contentConfig = readAssetFile(context, "sswl_config.json");
				Logger.i("min77", "从APK内assets读取配置信息");
			}
			if (!TextUtils.isEmpty(contentConfig)) {
				// Malformed JSON throws JSONException out of this method to its caller.
				JSONObject jsonObject = new JSONObject(contentConfig);
				if (jsonObject.has("data")) {
					Logger.i("min77", "需要解密");
					String dataValue = jsonObject.optString("data"); // 获取 data 值
					// A config wrapped as {"data": ...} has its data value decrypted by
					// CryptoUtil.aesDecrypt and the plaintext parsed; without a data key the
					// object is used as it is.
					String encodeConfig = CryptoUtil.aesDecrypt(dataValue, false); // 解密 data 值
					configJson = new JSONObject(encodeConfig);
				} else {
					configJson = jsonObject;
				}
			}
			// For the micro install, the chosen text is written to the same path the
			// standard-install branch reads; the write runs whenever this block runs, even if
			// contentConfig is still empty.
			if (LebianChecker.isLebianMicroInstalled(context)) {
				Logger.i("min77", "乐变微端包保存信息到手机存储" + cacheConfigPath);
				FileUtils.writeStringToFile(contentConfig, cacheConfigPath, false);
			}
		}
	}

	/**
	 * 读取TalkingData配置
	 */
	public static boolean initTalkingData(Context context) {
		try {
			//检查依赖库
			Class<TCAgent> clazz = TCAgent.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("talkingdata");
			if (object != null) {
				TalkingDataManager.appId = object.optString("appId");
				TalkingDataManager.channelId = object.optString("channelId");
				// Both appId and channelId must be non-empty; the values are assigned to
				// TalkingDataManager even when the result is false.
				if(!TextUtils.isEmpty(TalkingDataManager.appId) && !TextUtils.isEmpty(TalkingDataManager.channelId)){
					return true;
				} else {
					Logger.e("min77", "talkingdata参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有talkingdata节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置TalkingData依赖库");
		}
		return false;
	}

	public static boolean initGdt(Context context) {
		try {
			//检查依赖库
			Class<GDTAction> clazz = GDTAction.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("gdt");
			if (object != null) {
				GdtReporter.actionId = object.optString("actionId");
				GdtReporter.actionKey = object.optString("actionKey");
				// Requires both actionId and actionKey; GdtReporter keeps whatever was read even
				// when the result is false.
				if(!TextUtils.isEmpty(GdtReporter.actionId) && !TextUtils.isEmpty(GdtReporter.actionKey)){
					return true;
				} else {
					Logger.e("min77", "广点通/腾讯社交参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有gdt节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置广点通/腾讯社交依赖库");
		}
		return false;
	}

	public static boolean initBaidu(Context context) {
		try {
			//检查依赖库
			Class<BaiduAction> clazz = BaiduAction.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("baidu");
			if (object != null) {
				BaiduStatManager.appId = object.optString("appId");
				BaiduStatManager.appKey = object.optString("appKey");
				// Same rule as the other sections: both appId and appKey must be non-empty, and
				// BaiduStatManager keeps the values read either way.
				if(!TextUtils.isEmpty(BaiduStatManager.appId) && !TextUtils.isEmpty(BaiduStatManager.appKey)){
					return true;
				} else {
					Logger.e("min77", "百度参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有baidu节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置百度依赖库");
		}
		return false;
	}

	public static boolean initAliPush(Context context) {
		try {
			//检查依赖库
			Class<PushServiceFactory> clazz = PushServiceFactory.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("alipush");
			if (object != null) {
				AliPushManager.aliAppKey = object.optString("alipushAppKey");
				AliPushManager.aliAppSecret = object.optString("alipushAppSecret");
				AliPushManager.miAppId = object.optString("xiaomiPushAppId");
				AliPushManager.miAppKey = object.optString("xiaomiPushAppKey");
				AliPushManager.oppoAppKey = object.optString("oppoPushAppKey");
				AliPushManager.oppoAppSecret = object.optString("oppoPushAppSecret");
				AliPushManager.meizuAppId= object.optString("meizuPushAppId");
				AliPushManager.meizuAppKey = object.optString("meizuPushAppKey");
				// All eight push keys are copied, but only the two alipush values decide the
				// result; the vendor keys may be empty.
				if(!TextUtils.isEmpty(AliPushManager.aliAppKey) && !TextUtils.isEmpty(AliPushManager.aliAppSecret)){
					return true;
				} else {
					Logger.d("配置的阿里云推送参数为空，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有alipush节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置阿里云依赖库");
		}
		return false;
	}

	public static boolean initUcSdk(Context context) {
		try {
			//检查依赖库
			Class<GismSDK> clazz = GismSDK.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("ucSDK");
			if (object != null) {
				UcConfig.appId = object.optString("appId");
				UcConfig.appName = object.optString("appName");
				UcConfig.channelId = object.optString("channelId");
				// All three of appId, appName and channelId must be non-empty for UcConfig to
				// count as configured.
				if(!TextUtils.isEmpty(UcConfig.appId) && !TextUtils.isEmpty(UcConfig.appName)&& !TextUtils.isEmpty(UcConfig.channelId)) {
					return true;
				}else {
					Logger.d("配置的UC汇川参数为空，不做初始化");
				}
			}else {
				Logger.e("min77","sswl_config.json没有UC汇川节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error is both printed and logged, and the method falls through to return
			// false.
			Logger.e("ucSDK_JSONObject转化失败");
		} catch (Throwable e) {
			Logger.log("没有配置UC汇川依赖库");
		}
		return false;
	}


	public static boolean initKwai(Context context) {
		try {
			//检查依赖库
			Class<TurboAgent> clazz = TurboAgent.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("kwaiSdk");
			if (object != null) {
				KwaiReporter.appId = object.optString("appId");
				KwaiReporter.appName = object.optString("appName");
				KwaiReporter.channelId = object.optString("channelId");
				if(!TextUtils.isEmpty(KwaiReporter.appId) && !TextUtils.isEmpty(KwaiReporter.appName)
						&& !TextUtils.isEmpty(KwaiReporter.channelId)){
					return true;
				}else {
					Logger.d("配置的快手参数为空，不做初始化");
				}

			}else {
				Logger.e("min77","sswl_config.json没有快手节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e("kwaiSdk_JSONObject转化失败");
		} catch (Throwable e) {
			// Unlike most of the other init methods, the stack trace is printed here before the
			// missing-library message.
			e.printStackTrace();
			Logger.log("没有配置快手依赖库");
		}
		return false;

	}

	public static boolean initTodayTop(Context context) {
		try {
			//检查依赖库
			Class<AppLog> clazz = AppLog.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("todayTop");
			if (object != null) {
				TodayTopConfig.appName = object.optString("appName");
				TodayTopConfig.channelId = object.optString("channelId");
				TodayTopConfig.appId = object.optString("appId");
				if(!TextUtils.isEmpty(TodayTopConfig.appName) && !TextUtils.isEmpty(TodayTopConfig.channelId)
				&& !TextUtils.isEmpty(TodayTopConfig.appId)) {
					return true;
				}else{
					Logger.d("配置的今日头条参数为空，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有todayTop节点");
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 加载bugly资源
	 */
	public static boolean initBugly(Context context) {
		try {
			//检查依赖库
			Class<CrashReport> clazz = CrashReport.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("bugly");
			if (object != null) {
				BuglyManager.appId = object.optString("appId");
				if(!TextUtils.isEmpty(BuglyManager.appId)){
					return true;
				} else {
					Logger.e("min77", "Bugly参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有bugly节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置Bugly依赖库");
		}
		return false;
	}

	/**
	 * 初始化IM相关参数
	 */
	public static boolean initIm(Context context) {
		try {
			//检查依赖库
			Class<V2TXLivePlayer> clazz = V2TXLivePlayer.class;
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("im");
			if (object != null) {
				// optInt returns 0 for a missing or non-numeric sdkAppId, which fails the check
				// below; a numeric string such as "123" is converted to 123 and passes.
				LiveRoomManager.liveRoomId = object.optInt("sdkAppId");
				if(LiveRoomManager.liveRoomId > 0){
					return true;
				} else {
					Logger.e("min77", "直播im参数没有配置，不做初始化");
				}
			} else {
				Logger.e("min77", "sswl_config.json没有直播im节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			Logger.i("min77", "没有配置直播V2TXLivePlayer依赖库");
		}
		return false;
	}


	/**
	 * 加载所需要的权限
	 */
	public static void loadPermissions(Context context) {
		try {
			parseConfigJson(context);
			JSONObject object = configJson.optJSONObject("permissions");
			if (object != null) {
				JSONArray permissions = object.optJSONArray("all");
				JSONArray forcePermissions = object.optJSONArray("force");
				// Defaults in PermissionHelper stay in place unless the array is present and non-empty;
				// an empty array does not clear them.
				if (permissions != null && permissions.length() > 0) {
					// The array is replaced by a new one sized to the config; for example, "all"
					// holding three entries gives a length-3 DEFAULT_PERMISSIONS.
					PermissionHelper.DEFAULT_PERMISSIONS = new String[permissions.length()];
					for (int i = 0; i < permissions.length(); i++) {
						String permission = permissions.getString(i);
						PermissionHelper.DEFAULT_PERMISSIONS[i] = permission;
					}
				}
				if (forcePermissions != null && forcePermissions.length() > 0) {
					// The "force" array is handled on its own, so either list can be overridden
					// without the other.
					PermissionHelper.FORCE_PERMISSIONS = new String[forcePermissions.length()];
					for (int i = 0; i < forcePermissions.length(); i++) {
						String permission = forcePermissions.getString(i);
						PermissionHelper.FORCE_PERMISSIONS[i] = permission;
					}
				}
			} else {
				Logger.e("min77", "sswl_config.json没有permissions节点");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here; its message is logged after the stack trace.
			Logger.e("min77", e.getMessage());
		}
	}

	/**
	 * 读取assets中的文件信息
	 * @param fileName assets中的文件名
	 * @return 文件内容，读取失败时为已读取的部分
	 */
	public static String readAssetFile(Context context, String fileName) {
		// The bytes are gathered first and decoded as UTF-8 once, so a multi-byte character split
		// across a 256-byte read stays whole. On an I/O error, whatever was read so far is returned.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName); // context.getAssets() 该路径填写assets文件夹里的数据文件
			byte[] b = new byte[256];
			int len = -1;
			// read returns -1 at end of stream, and each chunk of up to 256 bytes is appended by
			// the count actually read.
			while ((len = is.read(b)) > -1) {
				result.write(b, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e("min77", "assets目录找不到：" + fileName);
		} finally {
			// Runs after success and failure alike; is is still null when open failed.
			IoUtil.closeQuietly(is);
		}
		return new String(result.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * 获取渠道号
	 */
	public static String getChannel(Context context) {
		String channel_id = "";
		// A non-empty cached channel skips every lookup, so the first value found is kept for the
		// process.
		if(!TextUtils.isEmpty(channel)){
			return channel;
		}
		else {
			try {
				// First source: YunGameManager.getConfigInfo. Any Throwable, such as a missing
				// class, is swallowed silently and the next source is tried.
				channel_id = YunGameManager.getConfigInfo();
				if (!TextUtils.isEmpty(channel_id)) {
					channel = channel_id;
					return channel;
				}
			} catch (Throwable e) {
			}
			try {
				// Second source: HumeSDK.getChannel, which also falls through silently on failure
				// or an empty result.
				channel_id = HumeSDK.getChannel(context); //今日头条分包渠道号
				if (!TextUtils.isEmpty(channel_id)) {
					Logger.e("min77", "今日头条分包获取到渠道号");
					channel = channel_id;
					return channel;
				}
			}  catch (Throwable e) {
			}
			// sdk_Channel.json is read only when the config's channelId is empty; for example, an
			// empty channelId with the asset holding {"CHANNEL_ID":"1001"} gives the channel
			// "1001".
			if (TextUtils.isEmpty(channelId)) {
				channel_id = readSdkChannelJson(context); // 从sdk_Channel.json读取
				if (!TextUtils.isEmpty(channel_id)) {
					Logger.e("min77", "sdk_Channel.json获取到渠道号");
					channel = channel_id;
					return channel;
				}
			}
			// channelId may be "" here, or null if loadConfig has not run; it is cached either
			// way, and an empty value lets the next call search again.
			channel = channelId;
			return channel;
		}
	}

	/**
	 * 通过SDK指定的文件读取渠道号
	 * @param context 上下文
	 * @return 渠道号，读取失败时为空串
	 */
	private static String readSdkChannelJson(Context context) {
		// Returns "" when the file is missing, the CHANNEL_ID key is absent, or the JSON cannot be
		// parsed.
		String result = readAssetFile(context, "sdk_Channel.json");
		String channelId = "";
		if (TextUtils.isEmpty(result)) {
			return channelId;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			channelId = jsonObject.optString("CHANNEL_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelId;
	}
}
