package com.dorvolin.sdk.net;

/**
 * Receives the raw response text; parsing it is the caller's job.
 */
public interface ResultCallback {
    void onResponse(String response);
}
