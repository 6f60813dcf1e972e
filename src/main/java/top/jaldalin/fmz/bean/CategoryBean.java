/*
 * Groups a list of brands and a list of types, each entry an id and title plus a select flag. Only
 * BrandsBean is Serializable. Only TypesBean allows its id and title to be changed. Both allow
 * select to be set.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean {
    private List<BrandsBean> brands;
    private List<TypesBean> types;

    public List<BrandsBean> getBrands() { return brands; }

    public List<TypesBean> getTypes() { return types; }

    public static class TypesBean {
        private int id;
        private String title;
        private boolean select;

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
    }

    public static class BrandsBean implements Serializable {
        private int id;
        private String title;
        private boolean select;

        public int getId() { return id; }

        public String getTitle() { return title; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
    }
}
