/*
 * Drives the SDK's request path in two ways: against the local GameServer, and on literal reply
 * strings that need no server. The server tests call AppDriver.server() before adding accounts.
 * They then read GameServer.requests(path), which lists the requests an endpoint received, to
 * count sends. The other tests feed bodies straight to ActionResponse, RequestTask.handleResponse,
 * UserInfo and RequestExecutor. They check how the reply envelope is parsed, how empty or broken
 * replies become failures, and the offline answer.
 */
package com.dorvolin.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.request.ActivateRequest;
import com.dorvolin.sdk.request.PasswordLoginRequest;
import com.dorvolin.sdk.response.ActionResponse;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.UserInfo;
import com.dorvolin.testing.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    /**
     * Robolectric's application context, which every request in these tests is built with.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signedBodyIsAcceptedAndATamperedOneRefusedWithoutRetry() throws Exception {
        AppDriver.server();
        // The password mixes a space, '&', '=' and non-ASCII characters, each of which must be
        // escaped in a form body and would split or corrupt the field if sent raw.
        GameServer.addAccount("wire01", "pa ss&=中文1");
        // the sign covers the unencoded values, the body carries them URL-encoded
        JSONObject ok = new JSONObject(HttpHelper.send(new PasswordLoginRequest(app, "wire01", "pa ss&=中文1")));
        // State 1 means the server accepted both the signature and the credentials.
        assertEquals(1, ok.getInt("state"));

        // The count before the bad send lets the last check prove that exactly one more login
        // request arrived.
        int before = GameServer.requests("index/login").size();
        // The parent builds and signs the params for password x, and the override then swaps in y,
        // so the body sent no longer matches what was signed.
        JSONObject bad = new JSONObject(HttpHelper.send(new PasswordLoginRequest(app, "wire01", "x") {
            @Override
            public String getSignedParams() {
                return super.getSignedParams().replace("password=x", "password=y");
            }
        }));
        // The server refuses the altered body with state 0 and error code 1001.
        assertEquals(0, bad.getInt("state"));
        assertEquals(1001, bad.getInt("code"));
        // a non-empty error reply is not sent again
        assertEquals(before + 1, GameServer.requests("index/login").size());
    }

    @Test
    public void serverErrorReachesOnRequestError() throws Exception {
        AppDriver.server();
        GameServer.addAccount("wire02", "secret02");
        // Slot 0 takes the error code and slot 1 the message, or "success"; a non-null slot 1 ends
        // the wait below.
        final Object[] error = new Object[2];
        LoginManager.getInstance().loginRegularAccount(app, "wire02", "wrong02", new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse t) {
                error[1] = "success";
            }

            @Override
            public void onRequestError(int code, String msg) {
                error[0] = code;
                error[1] = msg;
            }
        });
        // The callback arrives asynchronously, so the driver polls for up to 10000 ms before the
        // values are read.
        assertTrue(new AppDriver().runUntil(() -> error[1] != null, 10000));
        // The server's own code and message reach onRequestError unchanged.
        assertEquals(1102, error[0]);
        assertEquals("wrong password", error[1]);
    }

    @Test
    public void envelopeParsing() {
        // Neither an empty body nor an HTML error page is JSON, so both fall back to state -1 and
        // code 0.
        for (String body : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            ActionResponse r = new ActionResponse(body);
            assertEquals(-1, r.getState());
            assertEquals(0, r.getCode());
        }
        // An error reply without data must still give an empty JSON object, not null, so callers
        // can read it without a check.
        ActionResponse err = new ActionResponse("{\"state\":0,\"code\":1102,\"msg\":\"wrong password\"}");
        assertEquals(0, err.getState());
        assertEquals(1102, err.getCode());
        assertEquals("wrong password", err.getMsg());
        assertEquals(0, err.getData().length());
        // A success reply with no code or msg gives 0 and "" as defaults.
        ActionResponse okReply = new ActionResponse("{\"state\":1,\"data\":{\"k\":\"v\"}}");
        assertEquals(0, okReply.getCode());
        assertEquals("", okReply.getMsg());
        assertEquals("v", okReply.getData().optString("k"));
    }

    @Test
    public void emptyMissingOrNonJsonReplyStillReachesTheCallbackAsAFailure() {
        // Unlike the parsing test above, null is included here. Each body must turn into a reply
        // string with state -1 and the connection-failed message, and the callback still receives
        // it.
        for (String body : new String[]{"", null, "<html>502 Bad Gateway</html>"}) {
            final String[] reply = new String[1];
            new RequestTask(app, new ActivateRequest(app), r -> reply[0] = r).handleResponse(body);
            ActionResponse r = new ActionResponse(reply[0]);
            assertEquals(-1, r.getState());
            assertEquals("Connection failed, please try again", r.getMsg());
        }
    }

    @Test
    public void profileParsingLogsNoPersonalData() {
        // Parsing a profile that holds a phone number and an ID number must leave neither value in
        // any log line captured by ShadowLog.
        new UserInfo("{\"state\":1,\"data\":{\"phone\":\"13912345678\",\"idcard\":\"11010519491231002X\"}}");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13912345678") || item.msg.contains("11010519491231002X"));
        }
    }

    @Test
    public void offlineRequestWithLoadingAnswersMinus404AtOnce() throws Exception {
        // A null active network makes the device look offline to the connectivity check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final String[] reply = new String[1];
        // The reply is read right after execute, without running the looper, so the offline answer
        // must reach the callback before execute returns.
        new RequestExecutor(app, new ActivateRequest(app), r -> reply[0] = r).execute();
        JSONObject json = new JSONObject(reply[0]);
        // Offline is reported as state -404 with code -1, which is distinct from a server error
        // reply.
        assertEquals(-404, json.getInt("state"));
        assertEquals(-1, json.getInt("code"));
        assertEquals("Network unavailable, please check your connection", json.getString("msg"));
    }
}
