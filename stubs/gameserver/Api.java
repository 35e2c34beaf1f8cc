// Stand-in for the game's server: the ct/ac endpoints the SDK posts to (see GameServer).
// Callers hold the GameServer.class lock.
package gameserver;

import static gameserver.GameServer.*;

import java.util.Map;

final class Api {

    private Api() {
    }

    static Map<String, Object> route(String route, Map<String, String> p) {
        Account me = current(p);
        switch (route) {
            case "sys/gameInitByAndroid":
                return initFails ? err(1002, "game server is under maintenance") : gameInit();
            case "index/active":
            case "index/createRole":
            case "index/roleOnline":
            case "index/roleLevel":
            case "index/serverLogin":
            case "ad/postData":
            case "index/addSdkLog":
            case "push/setUserDeviceId":
            case "gengXin/tiJiaoGengXinData":
            case "index/notifyAppStatus":
            case "livePlay/reportGroupUserTime":
            case "sys/setUserBubbleRead":
            case "index/jc":
                return ok(o());
            case "sys/getRegexp":
                return ok(o("user_name", USER_NAME_REG, "guest_user_name", USER_NAME_REG, "phone", PHONE_REG,
                        "password", PASSWORD_REG, "idcard", IDCARD_REG, "qq", "^[1-9]\\d{4,11}$"));
            case "notice/checkLoginNotice":
                return notice ? ok(o("id", "1", "app_id", p.get("app_id"), "title", "Notice", "content", "Server notice",
                        "begin_time", "0", "end_time", "0", "url", SDK_H5_URL + "?index=login_before_notice"))
                        : err(2001, "no notice");
            case "notice/getHotNewGameNoticeList":
                return notice ? ok(o("title", "Notice", "content", "Server notice", "number", noticePages))
                        : err(2001, "no notice");
            case "gengXin/jianChaGengXin":
                return update ? ok(o("update_id", "1", "down_url", APK_URL, "file_md5", md5(Pages.APK),
                        "app_version", "2.0.0", "is_need_update", updateForced ? 1 : 0, "update_content", "A newer version is out."))
                        : ok(o("update_id", "", "down_url", "", "file_md5", "", "app_version", "", "is_need_update", 0,
                        "update_content", "")); // up to date: no down_url, no dialog
            case "sys/getOnlineKefuUrl":
                return ok(o("url", KEFU_URL));
            case "sys/getSdkUnreadInfo":
            case "sys/getSdkRedDot": {
                boolean tip = !bubble.isEmpty(); // the bubble leads to the messages page of the user center
                return ok(o("total_unread_qty", unread, "activity_unread_qty", 0, "gift_unread_qty", 0, "msg_unread_qty", unread,
                        "strategy_unread_qty", 0, "vip_unread_qty", 0, "floatball", o("jump_status", tip ? 1 : 0, "jump_id", tip ? "1" : "",
                                "jump_type", tip ? "msg" : "", "bubble_id", tip ? "1" : "", "describe", bubble)));
            }
            case "index/getAccountInfoByDeviceIdAndImei":
                return ok(o("username", freeName(), "password", hex(8)));
            case "index/guestUsernameCreate":
                return ok(o("username", freeName()));
            case "index/checkUsername":
                return accounts.containsKey(p.get("username")) ? err(1103, "user name already taken") : ok(o());
            case "index/reg":
                return register(p);
            case "index/login":
                return passwordLogin(p);
            case "index/checkToken": {
                Account a = accounts.get(p.get("username"));
                return a == null || !a.token.equals(p.get("token"))
                        ? err(1104, "login expired, please log in again") : login(a, "");
            }
            case "index/sms":
            case "index/sendEditPwdSms":
                return sms(p, route.endsWith("sendEditPwdSms"));
            case "index/checkSms":
            case "index/checkEditPwdSms":
                return codeOk(p.get("phone"), p.get("code"), false) ? ok(o("phone", p.get("phone")))
                        : err(1202, "wrong SMS code");
            case "index/phoneLogin":
                return phoneLogin(p.get("phone"), p.get("code"));
            case "index/editPwd": {
                Account a = byPhone(p.get("phone"));
                if (a == null) {
                    return err(1203, "no account is bound to this phone");
                }
                if (!codeOk(p.get("phone"), p.get("code"), true)) {
                    return err(1202, "wrong SMS code");
                }
                if (!matches(PASSWORD_REG, p.get("password"))) {
                    return err(1105, "password must be 6-16 characters");
                }
                a.password = p.get("password");
                return ok(o("account", a.username));
            }
            case "index/oneClickLogin": {
                // The carrier's check: a token from the sign-in stand-in is "gw" + number + "." + nonce.
                String token = p.get("access_token");
                String phone = matches("^gw\\d{11}\\.[0-9a-f]+$", token) ? token.substring(2, 13) : null;
                if (phone == null) {
                    return err(1204, "one-click login failed: access token not recognised");
                }
                Account a = byPhone(phone);
                return login(a != null ? a : phoneAccount(phone), "");
            }
            case "index/guestLogin": {
                Account a = addAccount(freeName(), hex(8));
                return login(a, a.password); // a guest account's password is saved on the device
            }
            case "index/otherPlatformLogin": {
                String key = p.get("openplatform") + ":" + p.get("openid");
                Account a = accounts.get(thirdParty.get(key));
                if (a == null) {
                    a = addAccount(freeName(), hex(8));
                    thirdParty.put(key, a.username);
                }
                return login(a, "");
            }
            case "index/checkOtherPlatformReg":
                return ok(o("reg", thirdParty.containsKey(p.get("openplatform") + ":" + p.get("openid")) ? 1 : 0));
            case "index/miniProgramLogin":
                return err(1205, "mini program login is not available");
            case "index/getAccountInfo": {
                for (Account a : accounts.values()) {
                    if (a.sdkToken.equals(p.get("sdk_token"))) {
                        return ok(o(a.sdkToken, o("username", a.username, "password", a.password)));
                    }
                }
                return err(1104, "login expired, please log in again");
            }
            case "index/authAndLogin":
                return me == null ? err(1104, "login expired, please log in again") : login(me, "");
            case "index/getOnline":
                return ok(o("is_online", me == null ? "0" : "1"));
            case "ad/checkPost":
                return ok(o("post_pay", 1, "money", (int) money(p.get("money"))));
            case "index/query":
            case "index/zfhd": {
                Order order = orders.get(p.get("order_sn"));
                if (order == null) {
                    return err(1402, "order not found");
                }
                return order.paid ? ok(o("order_sn", order.orderSn, "money", money(order.money), "pay", "1"))
                        : err(1403, "order not paid");
            }
            case "livePlay/getLiveNoticeInfo":
                return ok(o("status", live ? 1 : 0, "anchor_name", "Demo anchor", "anchor_avatar_img", "", "airtime", "20:00"));
            case "livePlay/getPullFlowInfo":
                return ok(o("status", live ? 1 : 0, "pull_url", "https://static.demo.example/live/room1.flv",
                        "user_id", me == null ? "" : me.userId, "user_sig", hex(16), "group_id", "room1",
                        "audience_num", 1, "live_notice", "Demo live room", "ua", "", "is_third", 0));
            default:
                break;
        }
        // everything below needs a logged-in user
        if (me == null) {
            return route.startsWith("index/") || route.startsWith("user/") || route.startsWith("gift/")
                    ? err(1104, "login expired, please log in again") : err(404, "unknown action " + route);
        }
        switch (route) {
            case "index/verifyDynamicPassword":
                if (me.otpCode == null || !me.otpCode.equals(p.get("key"))) {
                    return err(1206, "wrong dynamic password");
                }
                me.otpCode = null;
                return ok(o("username", me.username, "user_id", me.userId));
            case "user/verifyIdcard": {
                String name = p.get("name"), idcard = p.get("idcard");
                if (name == null || name.trim().isEmpty()) {
                    return err(1301, "please enter your real name");
                }
                int age = matches(IDCARD_REG, idcard) ? ageOf(idcard) : -1;
                if (age < 0) {
                    return err(1302, "bad id card number");
                }
                me.name = name;
                me.idcard = idcard;
                me.age = age;
                me.verified = true;
                return ok(o("age", age, "underage", age < 18 ? 1 : 0, "is_verified", 1, "play_time", playTime(me),
                        "message", age < 18 ? "Players under 18 have limited play time." : ""));
            }
            case "index/postPlayTime":
                return ok(o("play_time", playTime(me), "message", playTime(me) < 0 ? "" : "Play time is limited: "
                        + playTime(me) + " minutes left.", "message_minute", 10, "idcard_status", !me.verified ? 2
                        : me.age < 18 ? 1 : 0, "report_online_minute", 5));
            case "user/bindPhone": {
                String phone = p.get("phone");
                Account other = byPhone(phone);
                if (other != null && other != me) {
                    return err(1207, "this phone is bound to another account");
                }
                if (!codeOk(phone, p.get("code"), true)) {
                    return err(1202, "wrong SMS code");
                }
                me.phone = phone;
                return ok(o("phone", phone, "bind_phone", 1));
            }
            case "user/getUserInfo":
                return ok(o("username", me.username, "reg_time", "", "headimg", "", "qq", "", "weixin", "", "email", "",
                        "name", me.name, "idcard", me.idcard, "phone", me.phone, "level", "1"));
            case "gift/getGiftCode":
            case "gift/getGiftByBindPhone":
                return me.phone.isEmpty() ? err(1208, "bind a phone first")
                        : ok(o("gift_id", "1", "name", "Bind-phone gift", "content", "Gift code: " + me.giftCode,
                        "code", me.giftCode, "limit_time", "2099-12-31"));
            case "index/payOrder":
            case "index/po":
            case "index/web": {
                if (money(p.get("money")) <= 0) {
                    return err(1401, "bad amount: " + p.get("money"));
                }
                Order order = new Order();
                order.orderSn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                        + String.format("%04d", nextOrder++);
                order.money = p.get("money");
                order.uid = me.userId;
                order.goodsName = p.get("goods_name");
                order.cpTradeSn = p.get("cp_trade_sn");
                orders.put(order.orderSn, order);
                System.out.println("[gameserver] order " + order.orderSn + " " + order.money + " for " + me.username);
                return ok(o("order_sn", order.orderSn, "o", PAY_PAGE_URL + "?order_sn=" + order.orderSn,
                        "money", order.money));
            }
            default:
                return err(404, "unknown action " + route);
        }
    }

    private static Account current(Map<String, String> p) {
        String token = p.get("token");
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static boolean matches(String reg, String s) {
        return s != null && s.matches(reg);
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String freeName() {
        String name;
        do {
            name = "u" + digits(8);
        } while (accounts.containsKey(name));
        return name;
    }

    private static int playTime(Account a) {
        return a.verified && a.age >= 18 ? -1 : playMinutes;
    }

    private static boolean codeOk(String phone, String code, boolean consume) {
        String sent = phone == null ? null : smsCodes.get(phone);
        boolean good = sent != null && sent.equals(code);
        if (good && consume) {
            smsCodes.remove(phone);
        }
        return good;
    }

    private static Map<String, Object> sms(Map<String, String> p, boolean forPassword) {
        String phone = p.get("phone");
        if (!matches(PHONE_REG, phone)) {
            return err(1209, "bad phone number");
        }
        Account owner = byPhone(phone);
        if (forPassword && owner == null) {
            return err(1203, "no account is bound to this phone");
        }
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[gameserver] SMS code for " + phone + ": " + code);
        return ok(o("phone", phone, "username", owner == null ? "" : owner.username));
    }

    private static Map<String, Object> register(Map<String, String> p) {
        String name = p.get("username"), password = p.get("password");
        if ("1".equals(p.get("reg_type")) && !codeOk(name, p.get("code"), true)) {
            return err(1202, "wrong SMS code");
        }
        if (!matches(USER_NAME_REG, name)) {
            return err(1106, "user name must be 6-15 lower-case letters or digits");
        }
        if (!matches(PASSWORD_REG, password)) {
            return err(1105, "password must be 6-16 characters");
        }
        if (accounts.containsKey(name)) {
            return err(1103, "user name already taken");
        }
        Account a = addAccount(name, password);
        if ("1".equals(p.get("reg_type"))) {
            a.phone = name;
        }
        return login(a, "");
    }

    private static Map<String, Object> passwordLogin(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        if (a == null) {
            a = byPhone(p.get("username"));
        }
        if (a == null) {
            return err(1101, "user does not exist");
        }
        if (!a.password.equals(p.get("password"))) {
            return err(1102, "wrong password");
        }
        return login(a, "");
    }

    private static Map<String, Object> phoneLogin(String phone, String code) {
        if (!matches(PHONE_REG, phone)) {
            return err(1209, "bad phone number");
        }
        if (!codeOk(phone, code, true)) {
            return err(1202, "wrong SMS code");
        }
        Account a = byPhone(phone);
        return login(a != null ? a : phoneAccount(phone), "");
    }

    private static Account phoneAccount(String phone) {
        Account a = addAccount(accounts.containsKey(phone) ? "p" + phone : phone, hex(8));
        a.phone = phone;
        return a;
    }

    /** The login reply every login route answers with. */
    static Map<String, Object> login(Account a, String password) {
        String authType = "0";
        if (a.dynamicPassword) {
            authType = "1";
            a.otpCode = digits(a.otpLength);
            System.out.println("[gameserver] dynamic password for " + a.username + ": " + a.otpCode);
        }
        Map<String, Object> data = o("code", hex(12), "token", a.token, "user_id", a.userId, "username", a.username,
                "sdk_token", a.sdkToken, "auth_type", authType, "password", password,
                "h5_game_url", GAME_URL + "?user_id=" + a.userId + "&username=" + enc(a.username),
                "first_login", a.logins++ == 0 ? 1 : 0, "otp_length", a.otpLength,
                "user_info", o("age", a.verified ? a.age : 0, "underage", a.verified && a.age < 18 ? 1 : 0,
                        "name", a.name, "idcard", a.idcard, "play_time", playTime(a), "is_verified", a.verified ? 1 : 0,
                        "bind_phone", a.phone.isEmpty() ? 0 : 1));
        return ok(data);
    }

    private static Map<String, Object> gameInit() {
        return ok(o(
                "base", o("pop_perfect_userinfo", 1, "one_click_login_status", oneClickLogin ? 1 : 0, "sdk_h5_url", SDK_H5_URL,
                        "play_time", 5, "is_report_play_time", 1, "not_read_exist_account", 0, "is_check_protocol", 1,
                        "reg_default_interface", 0),
                "kefu", o("tel", "400-000-0000", "url", KEFU_URL),
                "hotter", o("sdk_version", "v4.0.19", "patch", "", "md5", ""),
                "idcard", o("login", 1, "login_need", 1, "pay", 1, "pay_need", 0, "game_experience", 1,
                        "game_experience_msg", "Guests may try the game for a limited time.", "game_experience_countdown", 1),
                "float_ball", o("direction", 0, "position", 0.3, "adapter_liuhaiping", 0, "guide", 0,
                        "live_position", 0.5, "icon", ""),
                "live", o("status", live ? 1 : 0, "report_online_minute", 5)));
    }
}
