// Stand-in for Tencent IM's user type (only named as a callback parameter type).
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
}
