// Stand-in for the maker's outside emulator-detection library (com.dorvolin.antifake), which is not
// available here: a simple check of the Build fields, reported as JSON to the callback.
package com.dorvolin.antifake;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class EmulatorDetector {

    public interface DetectCallback {
        void onDetected(JSONObject result);
    }

    public static void detect(Context context, DetectCallback callback) {
        String fp = String.valueOf(Build.FINGERPRINT);
        boolean emulator = fp.startsWith("generic") || fp.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish") || String.valueOf(Build.HARDWARE).contains("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
        JSONObject result = new JSONObject();
        try {
            result.put("is_emulator", emulator ? 1 : 0);
            result.put("fingerprint", fp);
            result.put("model", Build.MODEL);
            result.put("hardware", Build.HARDWARE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onDetected(result);
    }
}
