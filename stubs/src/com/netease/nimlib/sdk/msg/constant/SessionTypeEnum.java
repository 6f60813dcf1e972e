// Stand-in for the NIM SDK session type: only the members this app uses.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
