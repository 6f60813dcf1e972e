/*
 * Coupon fields including shop_id, start and expiry times, and a minimum amount, all read-only
 * except the select flag. Implements Serializable, so it can be put into an Intent or Bundle.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;

public class CouponData implements Serializable {
    private int id;
    private int amount;
    private String title;
    private String des;
    private long startdt;
    private long exper_time;
    private int shop_id;
    private int used_minamount;
    private boolean select;

    public int getId() { return id; }

    public int getAmount() { return amount; }

    public String getTitle() { return title; }

    public String getDes() { return des; }

    public long getStartdt() { return startdt; }

    public long getExper_time() { return exper_time; }

    public int getShop_id() { return shop_id; }

    public int getUsed_minamount() { return used_minamount; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }
}
