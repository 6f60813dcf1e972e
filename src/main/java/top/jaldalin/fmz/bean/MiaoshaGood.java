/*
 * Read-only holder of logo, title, seckill_price and salenum; getters return null or 0 for
 * anything never filled.
 */
package top.jaldalin.fmz.bean;

public class MiaoshaGood {
    private String logo;
    private String title;
    private int seckill_price;
    private int salenum;

    public String getLogo() { return logo; }

    public String getTitle() { return title; }

    public int getSeckill_price() { return seckill_price; }

    public int getSalenum() { return salenum; }
}
