// Stand-in for the MSA OAID SDK's listener (certificate-based form).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
