/*
 * A node with an id, a title and a list of ChildBean entries, each of which is a read-only id,
 * logo and title.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class FengleiData {
    private int id;
    private String title;
    private List<ChildBean> child;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public List<ChildBean> getChild() { return child; }

    public static class ChildBean {
        private int id;
        private String logo;
        private String title;

        public int getId() { return id; }

        public String getLogo() { return logo; }

        public String getTitle() { return title; }
    }
}
