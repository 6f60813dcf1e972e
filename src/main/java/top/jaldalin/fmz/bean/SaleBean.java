/*
 * Groups goods lines under one shop, with shop_id, shop_title and an allowing value. The outer
 * class is read-only and not Serializable, while its goods lines are.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;
import java.util.List;

public class SaleBean {
    private int shop_id;
    private String shop_title;
    private int allowing;
    private List<GoodsBean> goods;

    public int getShop_id() { return shop_id; }

    public String getShop_title() { return shop_title; }

    public int getAllowing() { return allowing; }

    public List<GoodsBean> getGoods() { return goods; }

    /**
     * Unlike OrderData.GoodsBean, this line type has setters, so code can build or edit lines and
     * serialize them on their own, for example as an Intent extra.
     */
    public static class GoodsBean implements Serializable {
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private int goods_num;
        private int goods_price;
        private int order_goods_id;
        /**
         * applying alone has no setter, so a line built in code keeps 0 here and only a value
         * filled in from outside can change it.
         */
        private int applying;

        public int getGoods_id() { return goods_id; }

        public void setGoods_id(int goods_id) { this.goods_id = goods_id; }

        public String getGoods_image() { return goods_image; }

        public void setGoods_image(String goods_image) { this.goods_image = goods_image; }

        public String getGoods_name() { return goods_name; }

        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }

        public int getGoods_num() { return goods_num; }

        public void setGoods_num(int goods_num) { this.goods_num = goods_num; }

        public int getGoods_price() { return goods_price; }

        public void setGoods_price(int goods_price) { this.goods_price = goods_price; }

        public int getOrder_goods_id() { return order_goods_id; }

        public void setOrder_goods_id(int order_goods_id) { this.order_goods_id = order_goods_id; }

        public int getApplying() { return applying; }
    }
}
