/*
 * Flat, read-only record that combines a status and reply text, one goods line (image, name,
 * price, count), create_time, service_type, shop_title and the contact fields address, cnname and
 * mobile. There are no nested types or lists, so every value is a String, int or long and stays
 * null or 0 if it is never set.
 */
package top.jaldalin.fmz.bean;

public class SaleDetailBean {
    private int status;
    private String reply_content;
    private String goods_image;
    private String goods_name;
    private int goods_price;
    private int goods_num;
    private long create_time;
    private int service_type;
    private String shop_title;
    private String address;
    private String cnname;
    private String mobile;

    public int getStatus() { return status; }

    public String getReply_content() { return reply_content; }

    public String getGoods_image() { return goods_image; }

    public String getGoods_name() { return goods_name; }

    public int getGoods_price() { return goods_price; }

    public int getGoods_num() { return goods_num; }

    public long getCreate_time() { return create_time; }

    public int getService_type() { return service_type; }

    public String getShop_title() { return shop_title; }

    public String getAddress() { return address; }

    public String getCnname() { return cnname; }

    public String getMobile() { return mobile; }
}
