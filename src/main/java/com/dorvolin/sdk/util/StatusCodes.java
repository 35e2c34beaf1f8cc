/*
 * Defines three integer status constants, numbered 0 for none to 2 for done.
 */
package com.dorvolin.sdk.util;

public class StatusCodes {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DONE = 2;

    public static String buildStatusMessage(int errorCode, int status) {
        return "";
    }

}
