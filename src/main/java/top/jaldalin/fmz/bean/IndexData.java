/*
 * Home index payload that HomeFragment parses with Gson: banner entries, each a picture and a link
 * url, plus category types. Only TypesBean is Serializable, because HomeFragment passes its list
 * as an Intent extra.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;
import java.util.List;

public class IndexData {
    private List<BannerBean> banner;
    private List<TypesBean> types;

    public List<BannerBean> getBanner() { return banner; }

    public List<TypesBean> getTypes() { return types; }

    public static class BannerBean {
        private String pic;
        private String url;

        public String getPic() { return pic; }

        public String getUrl() { return url; }
    }

    public static class TypesBean implements Serializable {
        private int id;
        private String title;

        public int getId() { return id; }

        public String getTitle() { return title; }
    }
}
