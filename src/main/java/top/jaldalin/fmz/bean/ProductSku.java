/*
 * Describes selectable options on two levels: a list of tags, each with tag_id and tagname, and
 * under each tag a list of SkuBean choices identified by id and item_name.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class ProductSku {
    private List<SkuTagBean> sku_tag;

    public List<SkuTagBean> getSku_tag() { return sku_tag; }

    public static class SkuTagBean {
        private int tag_id;
        private String tagname;
        private List<SkuBean> sku;

        public int getTag_id() { return tag_id; }

        public String getTagname() { return tagname; }

        public List<SkuBean> getSku() { return sku; }

        public static class SkuBean {
            private int id;
            private String item_name;

            public int getId() { return id; }

            public String getItem_name() { return item_name; }
        }
    }
}
