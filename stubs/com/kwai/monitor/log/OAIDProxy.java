// Stand-in for Kwai's OAID provider interface.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
