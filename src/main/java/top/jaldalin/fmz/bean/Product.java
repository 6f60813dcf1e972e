/*
 * Bundles a product with its face_pic and content_pic picture lists, its shop, shop_coupon
 * strings, comments and the shop's other goods. Every nested type is static and read-only, so each
 * can be passed around without the outer Product. Any list getter returns null if that key was
 * never filled.
 */
package top.jaldalin.fmz.bean;

import java.util.List;

public class Product {
    private List<String> face_pic;
    private ProductBean product;
    private List<String> shop_coupon;
    private ShopBean shop;
    private List<CommentListBean> commentList;
    private List<ShopGoodsBean> shopGoods;
    private List<String> content_pic;

    public List<String> getFace_pic() { return face_pic; }

    public ProductBean getProduct() { return product; }

    public List<String> getShop_coupon() { return shop_coupon; }

    public ShopBean getShop() { return shop; }

    public List<CommentListBean> getCommentList() { return commentList; }

    public List<ShopGoodsBean> getShopGoods() { return shopGoods; }

    public List<String> getContent_pic() { return content_pic; }

    /**
     * Holds two separate int prices, directbuy_price and market_price, plus faved; no code here
     * relates these values to each other.
     */
    public static class ProductBean {
        private int id;
        private String title;
        private String logo;
        private int directbuy_price;
        private int market_price;
        private int faved;

        public int getId() { return id; }

        public String getTitle() { return title; }

        public String getLogo() { return logo; }

        public int getDirectbuy_price() { return directbuy_price; }

        public int getMarket_price() { return market_price; }

        public int getFaved() { return faved; }
    }

    /**
     * Shop header data; yx_accid and mobile are kept as plain strings, with no format check
     * anywhere in this class.
     */
    public static class ShopBean {
        private int id;
        private int type_id;
        private String title;
        private String logo;
        private String address;
        private int sale_num;
        private String yx_accid;
        private String mobile;

        public int getId() { return id; }

        public int getType_id() { return type_id; }

        public String getTitle() { return title; }

        public String getLogo() { return logo; }

        public String getAddress() { return address; }

        public int getSale_num() { return sale_num; }

        public String getYx_accid() { return yx_accid; }

        public String getMobile() { return mobile; }
    }

    /**
     * One comment entry, with create_time as a long and score as an int; pictures stays null when
     * no list was filled.
     */
    public static class CommentListBean {
        private String logo;
        private String nickname;
        private String content;
        private long create_time;
        private List<String> pictures;
        private int score;

        public String getLogo() { return logo; }

        public String getNickname() { return nickname; }

        public String getContent() { return content; }

        public long getCreate_time() { return create_time; }

        public List<String> getPictures() { return pictures; }

        public int getScore() { return score; }
    }

    /**
     * Carries only id, logo and title, a subset of ProductBean's fields, so it has no price to
     * show.
     */
    public static class ShopGoodsBean {
        private int id;
        private String logo;
        private String title;

        public int getId() { return id; }

        public String getLogo() { return logo; }

        public String getTitle() { return title; }
    }
}
