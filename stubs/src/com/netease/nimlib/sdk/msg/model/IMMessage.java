// Stand-in for the NIM SDK message type: only the members this app calls.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public interface IMMessage {
    Map<String, Object> getRemoteExtension();
}
