/*
 * Holds a score total and a history list, where each HistoryBean carries remark, created_at, type
 * and its own score; nothing in this class sums the history into the total.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class ScoreBean {
    private int score;
    private List<HistoryBean> history;

    public int getScore() { return score; }

    public List<HistoryBean> getHistory() { return history; }

    public static class HistoryBean {
        private String remark;
        private long created_at;
        private int type;
        private int score;

        public String getRemark() { return remark; }

        public long getCreated_at() { return created_at; }

        public int getType() { return type; }

        public int getScore() { return score; }
    }
}
