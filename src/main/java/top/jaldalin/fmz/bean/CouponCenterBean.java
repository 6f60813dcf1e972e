/*
 * Read-only coupon fields plus got, the one field with a setter. Implements Serializable, so it
 * can be put into an Intent or Bundle.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;

public class CouponCenterBean implements Serializable {
    private int id;
    private int amount;
    private int used_minamount;
    private long enddt;
    private int got;
    private String title;
    private int stock;

    public int getId() { return id; }

    public int getAmount() { return amount; }

    public int getUsed_minamount() { return used_minamount; }

    public long getEnddt() { return enddt; }

    public int getGot() { return got; }

    public void setGot(int got) { this.got = got; }

    public String getTitle() { return title; }

    public int getStock() { return stock; }
}
