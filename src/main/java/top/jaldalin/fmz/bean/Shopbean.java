/*
 * Holds shop header fields (logo, title, sale_num, faved, mobile) and a list of GoodsBean entries,
 * all of them read-only.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class Shopbean {
    private String logo;
    private String title;
    private int sale_num;
    private int faved;
    private String mobile;
    private List<GoodsBean> goods;

    public String getLogo() { return logo; }

    public String getTitle() { return title; }

    public int getSale_num() { return sale_num; }

    public int getFaved() { return faved; }

    public String getMobile() { return mobile; }

    public List<GoodsBean> getGoods() { return goods; }

    /**
     * A lighter goods entry than Product.ShopGoodsBean: it has directbuy_price but no title, so it
     * can supply only an image, an id and a price.
     */
    public static class GoodsBean {
        private int id;
        private String logo;
        private int directbuy_price;

        public int getId() { return id; }

        public String getLogo() { return logo; }

        public int getDirectbuy_price() { return directbuy_price; }
    }
}
