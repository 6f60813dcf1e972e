/*
 * Read-only, Serializable record of id, goods fields, create_time, service_type and status. Every
 * field is a primitive or a String, so an instance can be serialized whole, for example into a
 * Bundle, and no other type needs to be Serializable.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;

public class SaleingBean implements Serializable {
    private int id;
    private int goods_id;
    private String goods_image;
    private String goods_name;
    private int goods_num;
    private int goods_price;
    private long create_time;
    private int service_type;
    private int status;

    public int getId() { return id; }

    public int getGoods_id() { return goods_id; }

    public String getGoods_image() { return goods_image; }

    public String getGoods_name() { return goods_name; }

    public int getGoods_num() { return goods_num; }

    public int getGoods_price() { return goods_price; }

    public long getCreate_time() { return create_time; }

    public int getService_type() { return service_type; }

    public int getStatus() { return status; }
}
