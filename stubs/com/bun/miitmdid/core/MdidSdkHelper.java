// Stand-in for the MSA OAID SDK's MdidSdkHelper (legacy and certificate-based forms). There is no
// device identifier service here: unless a device OAID is set (deviceOaid, e.g. by a test), it
// answers 1008612 (device not supported) and calls no listener. With one set it answers through the
// listener, as the real SDK does, and returns 1008614 (result in the callback).
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = 1008612;
    public static final int ASYNC_RESULT = 1008614;

    public static String deviceOaid;

    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean sync, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        if (deviceOaid == null) {
            return NOT_SUPPORTED;
        }
        final String oaid = deviceOaid;
        listener.onSupport(new com.bun.miitmdid.interfaces.IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public boolean isLimited() {
                return false;
            }

            public String getOAID() {
                return oaid;
            }
        });
        return ASYNC_RESULT;
    }

    public static int InitSdk(Context context, boolean sync, com.bun.supplier.IIdentifierListener listener) {
        if (deviceOaid == null) {
            return NOT_SUPPORTED;
        }
        final String oaid = deviceOaid;
        listener.OnSupport(true, new com.bun.supplier.IdSupplier() {
            public String getOAID() {
                return oaid;
            }
        });
        return ASYNC_RESULT;
    }
}
