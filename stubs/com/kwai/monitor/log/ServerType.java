// Stand-in for Kwai's game server type enum.
package com.kwai.monitor.log;

public enum ServerType {
    DedicatedServer
}
