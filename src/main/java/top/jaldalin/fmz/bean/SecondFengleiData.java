/*
 * Read-only record of id, logo, title, directbuy_price and salenum; since nothing sets them,
 * unfilled fields stay 0 or null.
 */
package top.jaldalin.fmz.bean;

public class SecondFengleiData {
    private int id;
    private String logo;
    private String title;
    private int directbuy_price;
    private int salenum;

    public int getId() { return id; }

    public String getLogo() { return logo; }

    public String getTitle() { return title; }

    public int getDirectbuy_price() { return directbuy_price; }

    public int getSalenum() { return salenum; }
}
