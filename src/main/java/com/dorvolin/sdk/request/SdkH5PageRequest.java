/*
 * Points at a static H5 page on the static host; unlike the API requests, this URL has no ct/ac
 * query.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class SdkH5PageRequest extends BaseRequest {
    public SdkH5PageRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getUrl() {
        return "https://static.demo.example/sdkh5/new/sdk/index.html";
    }
}
