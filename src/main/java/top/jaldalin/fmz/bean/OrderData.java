/*
 * Holds an order's id, status and shop fields together with a list of goods lines. Everything is
 * read-only, and goods stays null when that list was never filled.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;
import java.util.List;

public class OrderData {
    private int id;
    private int status;
    private int shop_id;
    private String shop_logo;
    private String shop_title;
    private List<GoodsBean> goods;

    public int getId() { return id; }

    public int getStatus() { return status; }

    public int getShop_id() { return shop_id; }

    public String getShop_logo() { return shop_logo; }

    public String getShop_title() { return shop_title; }

    public List<GoodsBean> getGoods() { return goods; }

    /**
     * Static and Serializable while OrderData itself is not, so a single goods line can be
     * serialized on its own, for example into an Intent extra, without the outer order.
     */
    public static class GoodsBean implements Serializable {
        /**
         * Every field is a primitive or a String, so serializing a line needs no other
         * Serializable type.
         */
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private int goods_num;
        private int goods_price;
        private String product_sku;
        private int sku_price_id;
        private int comment_status;
        private int order_goods_id;

        public int getGoods_id() { return goods_id; }

        public String getGoods_image() { return goods_image; }

        public String getGoods_name() { return goods_name; }

        public int getGoods_num() { return goods_num; }

        public int getGoods_price() { return goods_price; }

        public String getProduct_sku() { return product_sku; }

        public int getSku_price_id() { return sku_price_id; }

        public int getComment_status() { return comment_status; }

        public int getOrder_goods_id() { return order_goods_id; }
    }
}
