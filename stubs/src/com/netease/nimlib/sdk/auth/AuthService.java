// Stand-in for the NIM SDK auth service (not the chat service): login marks the client logged in at once, logout resets it.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public static String account;

    public void login(LoginInfo info) {
        account = info.getAccount();
        NIMClient.setStatus(StatusCode.LOGINED);
    }

    public void logout() {
        account = null;
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }
}
