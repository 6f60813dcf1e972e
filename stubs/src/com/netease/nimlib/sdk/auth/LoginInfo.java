// Stand-in for the NIM SDK login info (not the chat service): only the members this app calls.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    /**
     * The token is discarded.
     */
    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
