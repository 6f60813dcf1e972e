/*
 * Holds one reply, one apply record and a list of append records, each as a read-only nested type.
 * No constructor or setter writes the fields, so they keep Java defaults (null or 0) unless
 * written reflectively, for example by a JSON parser.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class MessageListBean {
    private ReplyBean reply;
    private ApplyBean apply;
    private List<AppendBean> append;

    public ReplyBean getReply() { return reply; }

    public ApplyBean getApply() { return apply; }

    public List<AppendBean> getAppend() { return append; }

    public static class ReplyBean {
        private String reply_content;
        private long update_time;

        public String getReply_content() { return reply_content; }

        public long getUpdate_time() { return update_time; }
    }

    public static class ApplyBean {
        private String apply_content;
        private long create_time;
        private List<String> pictures;

        public String getApply_content() { return apply_content; }

        public long getCreate_time() { return create_time; }

        public List<String> getPictures() { return pictures; }
    }

    /**
     * Has the same three fields as ApplyBean but is a separate type, so an ApplyBean cannot be
     * placed in the append list.
     */
    public static class AppendBean {
        private String apply_content;
        private long create_time;
        private List<String> pictures;

        public String getApply_content() { return apply_content; }

        public long getCreate_time() { return create_time; }

        public List<String> getPictures() { return pictures; }
    }
}
