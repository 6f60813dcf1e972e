/*
 * One eagerly created shared instance holds the unread count. The count lives only in memory,
 * starts at 0, and each update replaces it rather than adding to it.
 */
package top.jaldalin.fmz.UI.im.reminder;

/**
 * 保存会话未读消息总数
 */
public class ReminderManager {
    private static final ReminderManager instance = new ReminderManager();
    private int sessionUnreadNum;

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionUnreadNum = unreadNum;
    }

    public int getSessionUnreadNum() {
        return sessionUnreadNum;
    }
}
