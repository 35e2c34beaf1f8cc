package com.dorvolin.sdk.config;

public class SdkConstants {
    /**
     * auth_type of a login reply that asks for the dynamic password; "0" is the normal path.
     */
    public static final String AUTH_TYPE_DYNAMIC_PASSWORD = "1";
}
