// Stand-in for the MSA OAID SDK's IdSupplier (certificate-based form).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
