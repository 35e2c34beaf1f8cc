// Stand-in for the legacy MSA OAID SDK's listener.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
