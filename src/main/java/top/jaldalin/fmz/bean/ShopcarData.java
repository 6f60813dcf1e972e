/*
 * Models one shop's group of cart lines: the shop's identity, a list of ProductsBean lines, and
 * group-level allPic, counpId and amount. Unlike most of the other beans, every field here has a
 * setter, so code can build or change groups in memory. Both levels are Serializable, so a whole
 * group can travel in an Intent or Bundle as long as the products list is itself a serializable
 * List such as ArrayList.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;
import java.util.List;

public class ShopcarData implements Serializable {
    private int shop_id;
    private String shop_name;
    private String shop_logo;
    private List<ProductsBean> products;
    private String allPic;
    private int counpId;
    /**
     * amount is a float while the line prices are ints, so any total stored here has float
     * precision.
     */
    private float amount;

    public int getShop_id() { return shop_id; }

    public void setShop_id(int shop_id) { this.shop_id = shop_id; }

    public String getShop_name() { return shop_name; }

    public void setShop_name(String shop_name) { this.shop_name = shop_name; }

    public String getShop_logo() { return shop_logo; }

    public void setShop_logo(String shop_logo) { this.shop_logo = shop_logo; }

    public List<ProductsBean> getProducts() { return products; }

    public void setProducts(List<ProductsBean> products) { this.products = products; }

    public String getAllPic() { return allPic; }

    public void setAllPic(String allPic) { this.allPic = allPic; }

    public int getCounpId() { return counpId; }

    public void setCounpId(int counpId) { this.counpId = counpId; }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }

    /**
     * The line fields match the first seven fields of OrderData.GoodsBean, without comment_status
     * and order_goods_id; the two types are distinct, so copying between them has to be done field
     * by field.
     */
    public static class ProductsBean implements Serializable {
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private int goods_num;
        private int goods_price;
        private String product_sku;
        private int sku_price_id;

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

        public String getProduct_sku() { return product_sku; }

        public void setProduct_sku(String product_sku) { this.product_sku = product_sku; }

        public int getSku_price_id() { return sku_price_id; }

        public void setSku_price_id(int sku_price_id) { this.sku_price_id = sku_price_id; }
    }
}
