/*
 * Exposes native SDK functions to the H5 game page as JavaScript-callable methods. MainActivity
 * registers one instance per web view under the name "Android", and each instance holds the
 * activity plus whichever web view its constructor received. Report and payment calls parse JSON
 * or positional strings into RoleParam or PayParam, fill fields the page does not send with fixed
 * placeholders, and pass the result to SSWLSdkApi. Calls that answer the page, such as the
 * clipboard read and identity verification, check the callback name first. They then post a
 * javascript: URL to the main thread that calls that function with one single-quoted string
 * argument.
 */
package com.dorvolin.h5;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dorvolin.sdk.widget.x5.WebkitWebView;
import com.dorvolin.sdk.widget.x5.X5WebView;
import com.dorvolin.template.SSWLExpandApi;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.bean.VerifyIdCardInfo;
import com.dorvolin.template.callback.IVerifyIdCardInfoCallback;
import com.dorvolin.sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public Activity mActivity;
    /**
     * Set only by the X5 constructor; when it is non-null, every reply goes to this view and
     * webkitWebView is ignored.
     */
    public X5WebView x5WebView;
    /**
     * Set only by the WebkitWebView constructor; replies use it whenever x5WebView is null.
     */
    public WebkitWebView webkitWebView;

    public JsBridge(Activity mActivity, X5WebView x5WebView) {
        this.mActivity = mActivity;
        this.x5WebView = x5WebView;
    }

    public JsBridge(Activity mActivity, WebkitWebView webkitWebView) {
        this.mActivity = mActivity;
        this.webkitWebView = webkitWebView;
    }

    @JavascriptInterface
    public int getVersionCode() {
        //H5的JAVA调用接口版本
        return 2;
    }

    //读取剪贴板内容，编码后回调给H5
    @JavascriptInterface
    public void getCopyText(String callbackMethod) {
        // Catching Throwable keeps a failed clipboard read or encoding from escaping the
        // JavaScript call; in that case the page gets no callback.
        try {
            Logger.info("BridgeLog", "callbackMethod:" + callbackMethod);
            // A name that fails isCallbackName returns silently before the clipboard is read,
            // because the name is spliced into script text.
            if (!isCallbackName(callbackMethod)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Stays empty when there is no clipboard, no primary clip or no items, so the callback
            // then receives ''.
            String copyText = "";
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                // The text is URL-encoded as UTF-8 and then Base64-encoded, so the page must
                // Base64-decode and then URL-decode. For example, "a b" becomes "a+b" and then
                // "YSti". An item without text is passed through String.valueOf and arrives as
                // "null".
                copyText = URLEncoder.encode(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()), "utf-8");
                copyText = Base64.encodeToString(copyText.getBytes(), Base64.DEFAULT);
            }
            // Copied into a variable that is never reassigned, because the anonymous Runnable can
            // only capture effectively final locals and copyText is reassigned above.
            String finalCopyText = copyText;
            // loadUrl is posted to the main looper because @JavascriptInterface methods are called
            // on a background thread, while web views must be driven from the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Builds, for example, javascript:game.onPaste('YSti'). Base64 output contains
                    // no single quotes, so the quoted argument cannot end early.
                    String url = "javascript:" + callbackMethod + "('" + finalCopyText + "')";
                    Logger.info("BridgeLog", "url: " + url);
                    if (x5WebView != null) {
                        x5WebView.loadUrl(url);
                    } else {
                        webkitWebView.loadUrl(url);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级信息上报
     */
    @JavascriptInterface
    public void roleLevel(String jsonString) {
        // Missing JSON keys become "" or 0 through optString and optInt. Only JSONException is
        // caught, so "time" must parse as a long, for example "12345"; otherwise Long.valueOf
        // throws past this handler.
        try {
            JSONObject jo = new JSONObject(jsonString);
            String serverId = jo.optString("server_id");
            String serverName = jo.optString("server_name");
            String roleId = jo.optString("role_id");
            String roleName = jo.optString("role_name");
            int level = jo.optInt("level");
            int otherLevel = jo.optInt("other_level");
            String profession = jo.optString("profession");
            int vipLevel = jo.optInt("vip_level");
            String time = jo.optString("time");
            // Role creation time is stamped from the device clock in seconds (currentTimeMillis /
            // 1000), while the level-up time comes from the page's "time" value.
            RoleParam roleParam = new RoleParam()
                    .setType("levelUp")
                    .setBalanceId(1L)
                    .setBalanceName("无")
                    .setBalanceNum(1L)
                    .setChapter("无")
                    .setPartyName("无")
                    .setPartyId(1L)
                    .setPartyProfessionId(1L)
                    .setPartyProfessionName("无")
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(level)
                    .setRoleOtherLevel(otherLevel)
                    .setRoleCTime(System.currentTimeMillis() / 1000)
                    .setRoleLevelUpTime(Long.valueOf(time))
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setVipLevel(vipLevel)
                    .setGender("无")
                    .setProfession(profession)
                    .setProfessionId(1L)
                    .setPower(1L)
                    .setFromH5(true);
            SSWLSdkApi.getInstance().uploadUserData(mActivity, roleParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级信息上报
     */
    @JavascriptInterface
    public void roleLevel(String userId, String roleId, String roleLevel, String time, String sign) {
        // Positional form with no role name, server or VIP data, so those fields get placeholders
        // and the server id "1". roleLevel and time must be decimal strings; a bad value throws
        // NumberFormatException, which this catch absorbs along with any other exception.
        try {
            RoleParam roleParam = new RoleParam()
                    .setType("levelUp")
                    .setBalanceId(1L)
                    .setBalanceName("无")
                    .setBalanceNum(1L)
                    .setChapter("无")
                    .setPartyName("无")
                    .setPartyId(1L)
                    .setPartyProfessionId(1L)
                    .setPartyProfessionName("无")
                    .setRoleId(roleId)
                    .setRoleName("无")
                    .setRoleLevel(Integer.valueOf(roleLevel))
                    .setRoleCTime(System.currentTimeMillis() / 1000)
                    .setRoleLevelUpTime(Long.valueOf(time))
                    .setServerId("1")
                    .setServerName("无")
                    .setVipLevel(1)
                    .setGender("无")
                    .setProfession("无")
                    .setProfessionId(1L)
                    .setPower(1000L)
                    .setFromH5(true);
            SSWLSdkApi.getInstance().uploadUserData(mActivity, roleParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 仅记录日志
     */
    @JavascriptInterface
    public void roleOnline(String jsonString) {
        Log.i("RoleLog", "roleOnline: jsonString = " + jsonString);
    }


    /**
     * 仅记录日志
     */
    @JavascriptInterface
    public void roleOnline(String user_id, String role_id, String time, String sign) {
        Log.i("RoleLog", "roleOnline ");
    }


    /**
     * 创建角色信息上报
     */
    @JavascriptInterface
    public void createRole(String jsonString) {
        // Same parsing and placeholders as the JSON level-up report, but typed "createRole". The
        // page's time still goes into the level-up time field, and the creation time is the device
        // time of this call.
        try {
            JSONObject jo = new JSONObject(jsonString);
            String serverId = jo.optString("server_id");
            String serverName = jo.optString("server_name");
            String roleId = jo.optString("role_id");
            String roleName = jo.optString("role_name");
            int level = jo.optInt("level");
            int otherLevel = jo.optInt("other_level");
            String profession = jo.optString("profession");
            int vipLevel = jo.optInt("vip_level");
            String time = jo.optString("time");
            RoleParam roleParam = new RoleParam()
                    .setType("createRole")
                    .setBalanceId(1L)
                    .setBalanceName("无")
                    .setBalanceNum(1L)
                    .setChapter("无")
                    .setPartyName("无")
                    .setPartyId(1L)
                    .setPartyProfessionId(1L)
                    .setPartyProfessionName("无")
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(level)
                    .setRoleOtherLevel(otherLevel)
                    .setRoleCTime(System.currentTimeMillis() / 1000)
                    .setRoleLevelUpTime(Long.valueOf(time))
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setVipLevel(vipLevel)
                    .setGender("无")
                    .setProfession(profession)
                    .setProfessionId(1L)
                    .setPower(1L)
                    .setFromH5(true);
            SSWLSdkApi.getInstance().uploadUserData(mActivity, roleParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色信息上报
     */
    @JavascriptInterface
    public void createRole(String userId, String roleId, String time, String sign) {
        // Positional create report with level fixed at 1, power 1000 and server "1". time must
        // parse as a long, and unlike the other variants nothing here catches the
        // NumberFormatException.
        RoleParam roleParam = new RoleParam()
                .setType("createRole")
                .setBalanceId(1L)
                .setBalanceName("无")
                .setBalanceNum(1L)
                .setChapter("无")
                .setPartyName("无")
                .setPartyId(1L)
                .setPartyProfessionId(1L)
                .setPartyProfessionName("无")
                .setRoleId(roleId)
                .setRoleName("无")
                .setRoleLevel(1)
                .setRoleCTime(System.currentTimeMillis() / 1000)
                .setRoleLevelUpTime(Long.valueOf(time))
                .setServerId("1")
                .setServerName("无")
                .setVipLevel(1)
                .setGender("无")
                .setProfession("无")
                .setProfessionId(1L)
                .setPower(1000L)
                .setFromH5(true);
        SSWLSdkApi.getInstance().uploadUserData(mActivity, roleParam);
    }

    /**
     * 进入服务器信息上报
     */
    @JavascriptInterface
    public void serverLogin(String jsonString) {
        // Typed "enterServer" but otherwise field-for-field the same as the JSON level-up and
        // create reports, so a change to one usually needs mirroring in the other two.
        try {
            JSONObject jo = new JSONObject(jsonString);
            String serverId = jo.optString("server_id");
            String serverName = jo.optString("server_name");
            String roleId = jo.optString("role_id");
            String roleName = jo.optString("role_name");
            int level = jo.optInt("level");
            int otherLevel = jo.optInt("other_level");
            String profession = jo.optString("profession");
            int vipLevel = jo.optInt("vip_level");
            String time = jo.optString("time");

            RoleParam roleParam = new RoleParam()
                    .setType("enterServer")
                    .setBalanceId(1L)
                    .setBalanceName("无")
                    .setBalanceNum(1L)
                    .setChapter("无")
                    .setPartyName("无")
                    .setPartyId(1L)
                    .setPartyProfessionId(1L)
                    .setPartyProfessionName("无")
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(level)
                    .setRoleOtherLevel(otherLevel)
                    .setRoleCTime(System.currentTimeMillis() / 1000)
                    .setRoleLevelUpTime(Long.valueOf(time))
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setVipLevel(vipLevel)
                    .setGender("无")
                    .setProfession(profession)
                    .setProfessionId(1L)
                    .setPower(1L)
                    .setFromH5(true);
            SSWLSdkApi.getInstance().uploadUserData(mActivity, roleParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //金额单位：元，传给SDK时换算为分
    @JavascriptInterface
    public void h5Pay(String jsonString) {
        // money must be a whole number of yuan. "6" gives a price of 600, while "6.5" or a missing
        // key ("") throws NumberFormatException, which the catch below absorbs, so no payment
        // starts. Count is always 1 and the server name is the placeholder "无".
        try {
            JSONObject jo = new JSONObject(jsonString);
            String userId = jo.optString("user_id");
            String gameRoleId = jo.optString("game_role_id");
            String gameRoleName = jo.optString("game_role_name");
            String gameRoleLevel = jo.optString("game_role_level");
            String cpTradeSn = jo.optString("cp_trade_sn");
            String money = jo.optString("money");
            String extInfo = jo.optString("extinfo");
            String moneyType = jo.optString("money_type");
            String goodsId = jo.optString("goods_id");
            String goodsName = jo.optString("goods_name");
            String goodsDesc = jo.optString("goods_desc");
            String server = jo.optString("server");
            String time = jo.optString("time");
            String gameSign = jo.optString("game_sign");
            // The page sends these three values URL-encoded; for example, "Sword%20A" decodes to
            // "Sword A" and "+" decodes to a space.
            gameRoleName = URLDecoder.decode(gameRoleName, "UTF-8");
            goodsName = URLDecoder.decode(goodsName, "UTF-8");
            goodsDesc = URLDecoder.decode(goodsDesc, "UTF-8");
            PayParam param = new PayParam()
                    .setCount(1)
                    .setPrice(Integer.parseInt(money) * 100)
                    .setServerName("无")
                    .setServerID(server)
                    .setRoleName(gameRoleName)
                    .setRoleID(gameRoleId)
                    .setProductDesc(goodsDesc)
                    .setProductName(goodsName)
                    .setProductId(goodsId)
                    .setCpOrderId(cpTradeSn)
                    .setExtend(extInfo);
            SSWLSdkApi.getInstance().pay(mActivity, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void h5Pay(String userId, String gameRoleId, String gameRoleName, String cpTradeSn,
                      String money, String extinfo, String moneyType, String goodsId, String goodsName,
                      String goodsDesc, String server, String time, String sign) {
        // Only decoding errors are caught here; the price parse below sits outside any try, so
        // money must be a whole-number string for this variant.
        try {
            //中文参数需先URL解码
            gameRoleName = URLDecoder.decode(gameRoleName, "UTF-8");
            goodsName = URLDecoder.decode(goodsName, "UTF-8");
            goodsDesc = URLDecoder.decode(goodsDesc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PayParam param = new PayParam()
                .setCount(1)
                .setPrice(Integer.parseInt(money) * 100)
                .setServerName("无")
                .setServerID(server)
                .setRoleName(gameRoleName)
                .setRoleID(gameRoleId)
                .setProductDesc(goodsDesc)
                .setProductName(goodsName)
                .setProductId(goodsId)
                .setCpOrderId(cpTradeSn)
                .setExtend(extinfo);
        SSWLSdkApi.getInstance().pay(mActivity, param);

    }

    /**
     * 支付（无扩展信息）
     */
    @JavascriptInterface
    public void h5Pay(String userId, String gameRoleId, String gameRoleName, String cpTradeSn,
                      String money, String moneyType, String goodsId, String goodsName,
                      String goodsDesc, String server, String time, String sign) {
        try {
            //中文参数需先URL解码
            gameRoleName = URLDecoder.decode(gameRoleName, "UTF-8");
            goodsName = URLDecoder.decode(goodsName, "UTF-8");
            goodsDesc = URLDecoder.decode(goodsDesc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same as the thirteen-argument form except that extend is sent as an empty string,
        // because this signature has no extinfo.
        PayParam param = new PayParam()
                .setCount(1)
                .setPrice(Integer.parseInt(money) * 100)
                .setServerName("无")
                .setServerID(server)
                .setRoleName(gameRoleName)
                .setRoleID(gameRoleId)
                .setProductDesc(goodsDesc)
                .setProductName(goodsName)
                .setProductId(goodsId)
                .setCpOrderId(cpTradeSn)
                .setExtend("");
        SSWLSdkApi.getInstance().pay(mActivity, param);
    }

    /**
     * 验证实名
     *
     * @param callbackMethodName 回调给H5的JS方法名，参数为实名结果的JSON字符串
     */
    @JavascriptInterface
    public void verifyIdCard(final String callbackMethodName) {
        Logger.info("verifyIdCard callbackMethodName : " + callbackMethodName);
        // The callback name is checked only when the result arrives, inside each posted Runnable.
        // An invalid name therefore still runs the verification flow but gets no reply.
        SSWLExpandApi.getInstance().verifyIdCard2(mActivity, new IVerifyIdCardInfoCallback() {
            @Override
            public void onSuccess(final VerifyIdCardInfo idCardInfo) {
                Logger.info("实名认证成功...");
                // put failures are caught, so whatever keys were added before a failure are still
                // sent to the page.
                final JSONObject json = new JSONObject();
                try {
                    json.put("is_verified", idCardInfo.getIsVerified());
                    json.put("age", idCardInfo.getAge());
                    json.put("underage", idCardInfo.getUnderage());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCallbackName(callbackMethodName)) {
                            return;
                        }
                        // JSON 内含双引号，外层用单引号包裹
                        if (x5WebView != null) {
                            x5WebView.loadUrl("javascript:" + callbackMethodName + "('" + json.toString() + "')");
                        } else {
                            webkitWebView.loadUrl("javascript:" + callbackMethodName + "('" + json.toString() + "')");
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                Logger.info("实名认证失败...");
                // Failure replies use fixed values (is_verified 0, age -1, underage -1), so the
                // page can tell a failed check apart from a real age.
                final JSONObject json = new JSONObject();
                try {
                    json.put("is_verified", 0);
                    json.put("age", -1);
                    json.put("underage", -1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCallbackName(callbackMethodName)) {
                            return;
                        }
                        if (x5WebView != null) {
                            x5WebView.loadUrl("javascript:" + callbackMethodName + "('" + json.toString() + "')");
                        } else {
                            webkitWebView.loadUrl("javascript:" + callbackMethodName + "('" + json.toString() + "')");
                        }
                    }
                });
            }
        });

    }

    /**
     * 登出
     */
    @JavascriptInterface
    public void logout() {
        // Ends the SDK session; when the SDK reports this through onLogout, MainActivity hides the
        // web view and starts login again.
        SSWLSdkApi.getInstance().logout(mActivity);
    }

    //回调方法名只允许为JS标识符或以点分隔的标识符路径
    private static boolean isCallbackName(String name) {
        // Accepts one identifier or a dotted path: "cb", "$app.onCopy" and "_a.b1" pass, while
        // "a()", "a b", "a['x']" and "" fail. null is rejected before matching, and matches()
        // tests the whole string, so nothing can follow the name.
        return name != null
                && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }
}
