// Stand-in for Tencent IM's group member type (only named as a callback parameter type).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
}
