// Stand-in for the NIM UIKit entry (not the chat service): opens no chat, only records the last session asked for.
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
    public static String lastSessionType;
    public static String lastSessionAccount;

    public static void startP2PSession(Context context, String account) {
        lastSessionType = "P2P";
        lastSessionAccount = account;
    }

    public static void startTeamSession(Context context, String tid) {
        lastSessionType = "Team";
        lastSessionAccount = tid;
    }
}
