/*
 * Reads a username and password from a child object of data whose key the caller passes as
 * nodeKey.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:返回值嵌套在data中，以另一个key为父节点
 */
public class NestedCredentialsResponse extends BaseResponse {

    private String nodeKey;

    public NestedCredentialsResponse(String response, String nodeKey) {
        super(response);
        this.nodeKey = nodeKey;
        // 父类构造时nodeKey尚未赋值，需重新解析
        if (data != null) {
            // Second parse, now with nodeKey set; the first ran inside super before the
            // assignment, while nodeKey was still null.
            parseData(data);
        }
    }

    private String userName;
    private String password;

    @Override
    protected void parseData(JSONObject data) {
        // Rebinds only the parameter, so the inherited data field keeps the outer object.
        data = data.optJSONObject(nodeKey);

        if (data != null) {
            userName = data.optString("username");
            password = data.optString("password");
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
