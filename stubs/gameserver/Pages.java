// Stand-in for the game's server: the plain web pages and the download it serves (see GameServer).
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Pages {

    /** The file behind GameServer.APK_URL (its md5 goes into the update reply). */
    static final byte[] APK = "PK\u0003\u0004 stand-in game apk\n".getBytes(StandardCharsets.ISO_8859_1);

    private Pages() {
    }

    static void serve(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String body;
        if (path.equals("/download/game.apk")) {
            GameServer.send(ex, 200, "application/vnd.android.package-archive", APK);
            return;
        } else if (path.equals("/game/index.html")) {
            body = game(q.get("username"), q.get("user_id"));
        } else if (path.equals("/sdkh5/new/sdk/index.html")) {
            body = String.valueOf(q.get("index")).contains("notice") ? notice(q.get("index")) : userCenter(q.get("token"));
        } else if (path.contains("/result/")) {
            body = page("Pay result", "<p>Order " + esc(q.get("order_sn")) + ": the pay page is closed.</p>");
        } else if (path.equals("/pay/page")) {
            body = pay(q.get("order_sn"));
        } else if (path.startsWith("/kefu/")) {
            body = page("Customer service", "<p>Customer service: 400-000-0000</p>");
        } else if (path.startsWith("/policy/") || path.endsWith("policy.html")) {
            body = page("Policy", "<p>User agreement and privacy policy of the demo game.</p>");
        } else {
            GameServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        GameServer.send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String game(String username, String userId) {
        String role = "function role(l){return JSON.stringify({server_id:'1',server_name:'S1',role_id:'r" + esc(userId)
                + "',role_name:'Hero',level:l,other_level:0,profession:'warrior',vip_level:0,"
                + "time:String(Math.floor(Date.now()/1000))});}\n"
                + "function pay(){Android.h5Pay(JSON.stringify({user_id:'" + esc(userId) + "',game_role_id:'r" + esc(userId)
                + "',game_role_name:'Hero',game_role_level:'1',cp_trade_sn:'cp'+Date.now(),money:'6',extinfo:'',"
                + "money_type:'CNY',goods_id:'g1',goods_name:'Gems',goods_desc:'60%20gems',server:'1',"
                + "time:String(Math.floor(Date.now()/1000)),game_sign:''}));}\n"
                + "function onIdCard(r){document.getElementById('out').textContent=r;}\n";
        return page("Game", "<p id='user'>Player: " + esc(username) + "</p>\n"
                + "<button onclick='Android.createRole(role(1))'>Create role</button>\n"
                + "<button onclick='Android.serverLogin(role(1))'>Enter server</button>\n"
                + "<button onclick='Android.roleLevel(role(2))'>Level up</button>\n"
                + "<button onclick='pay()'>Buy 60 gems (6 CNY)</button>\n"
                + "<button onclick=\"Android.verifyIdCard('onIdCard')\">Real-name state</button>\n"
                + "<button onclick='Android.logout()'>Log out</button>\n<p id='out'></p>\n<script>" + role + "</script>");
    }

    private static String userCenter(String token) {
        String name = "";
        synchronized (GameServer.class) {
            for (GameServer.Account a : GameServer.accounts.values()) {
                if (a.token.equals(token)) {
                    name = a.username;
                }
            }
        }
        return page("User center", "<p id='user'>Account: " + esc(name) + "</p>\n"
                + "<button onclick=\"bridge.copyTheCode('" + esc(name) + "')\">Copy account name</button>\n"
                + "<button onclick=\"bridge.showToast('Hello from the user center')\">Toast</button>\n"
                + "<button onclick='bridge.backToGame()'>Back to game</button>\n"
                + "<button onclick='bridge.switchAccount()'>Switch account</button>");
    }

    private static String notice(String index) {
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < Math.max(1, GameServer.noticePages); i++) {
            pages.append("<div id='p").append(i).append("'").append(i == 0 ? "" : " style='display:none'")
                    .append(">Notice page ").append(i + 1).append("</div>\n");
        }
        return page("Notice", "<p>" + esc(index) + "</p>\n" + pages + "<script>function nextPage(i){"
                + "document.querySelectorAll('div').forEach(function(d){d.style.display=d.id=='p'+i?'':'none';});}</script>");
    }

    private static String pay(String orderSn) {
        GameServer.Order order = GameServer.order(orderSn);
        if (order == null) {
            return page("Pay", "<p>Order not found: " + esc(orderSn) + "</p>");
        }
        return page("Pay", "<p>Order " + esc(order.orderSn) + "</p>\n<p>Goods: " + esc(order.goodsName) + "</p>\n"
                + "<p id='amount'>Amount: " + esc(order.money) + "</p>\n"
                + "<p>This is a stand-in: no payment is taken here.</p>\n"
                + "<a id='done' href='https://pay.demo.example/pay/result/?order_sn=" + esc(order.orderSn) + "'>Done</a>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>\n"
                + "<h3>" + title + "</h3>\n" + body + "\n</body></html>\n";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
