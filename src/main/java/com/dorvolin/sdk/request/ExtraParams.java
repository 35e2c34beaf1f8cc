/*
 * Supplies a fresh map on each call holding a fixed "site" entry, which BaseRequest merges into
 * every request.
 */
package com.dorvolin.sdk.request;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams {

    private static final String partnerName = "demo";

    public static Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();

        params.put("site", partnerName);
        return params;
    }
}
