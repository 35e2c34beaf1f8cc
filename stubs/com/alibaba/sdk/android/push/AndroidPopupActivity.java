// Stand-in for com.alibaba.sdk.android.push.AndroidPopupActivity (Aliyun push SDK, not served): in onCreate it
// hands the notification's title, summary and other intent extras to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                extras.put(key, value == null ? null : String.valueOf(value));
            }
        }
        onSysNoticeOpened(extras.remove("title"), extras.remove("summary"), extras);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
