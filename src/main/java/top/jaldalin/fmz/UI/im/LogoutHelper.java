/*
 * Signs out of the NIM chat service, then resets the stored session unread count to 0.
 */
package top.jaldalin.fmz.UI.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import top.jaldalin.fmz.UI.im.reminder.ReminderManager;

/**
 * 退出聊天登录并清掉未读数
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        ReminderManager.getInstance().updateSessionUnreadNum(0);
    }
}
