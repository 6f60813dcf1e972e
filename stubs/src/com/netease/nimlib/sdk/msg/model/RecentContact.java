// Stand-in for the NIM SDK recent-contact type: only the members this app and the stand-in list call.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    SessionTypeEnum getSessionType();

    String getContactId();

    String getRecentMessageId();

    String getContent();

    int getUnreadCount();
}
