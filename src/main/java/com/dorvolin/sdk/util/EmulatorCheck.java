package com.dorvolin.sdk.util;

import android.os.Build;

public class EmulatorCheck {

    /** A simple check of the Build fields that emulator images set. */
    public static boolean isEmulator() {
        String fp = String.valueOf(Build.FINGERPRINT);
        return fp.startsWith("generic") || fp.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish") || String.valueOf(Build.HARDWARE).contains("ranchu");
    }
}
