// Stand-in for the NIM SDK message service: keeps in memory, per account, the chats that deliver() (the chat service's side, played by tests) brings in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MsgService {
    private final Map<String, Map<String, Contact>> chats = new HashMap<>();

    /**
     * Always empty here, unlike the SDK, which returns the stored messages with these ids.
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return new ArrayList<>();
    }

    /** The logged-in account's chats, the latest first. */
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> out = new ArrayList<>();
        Map<String, Contact> mine = AuthService.account == null ? null : chats.get(AuthService.account);
        if (mine != null) for (Contact c : mine.values()) out.add(0, c);
        return out;
    }

    /** A message from another account or team reaches the account to; it stays unread. */
    public synchronized void deliver(String to, String from, SessionTypeEnum type, String content) {
        if (!chats.containsKey(to)) chats.put(to, new LinkedHashMap<String, Contact>());
        Contact c = chats.get(to).remove(type + from);
        if (c == null) c = new Contact(from, type);
        c.content = content;
        c.messageId = UUID.randomUUID().toString();
        c.unread++;
        chats.get(to).put(type + from, c);
    }

    private static class Contact implements RecentContact {
        final String id;
        final SessionTypeEnum type;
        String content, messageId;
        int unread;

        Contact(String id, SessionTypeEnum type) {
            this.id = id;
            this.type = type;
        }

        public SessionTypeEnum getSessionType() { return type; }

        public String getContactId() { return id; }

        public String getRecentMessageId() { return messageId; }

        public String getContent() { return content; }

        public int getUnreadCount() { return unread; }
    }
}
