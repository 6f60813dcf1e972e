/*
 * Read-only record of id, logo, title and market_price; with no setters, unset fields stay 0 or
 * null.
 */
package top.jaldalin.fmz.bean;

public class MyCollectionData {
    private int id;
    private String logo;
    private String title;
    private int market_price;

    public int getId() { return id; }

    public String getLogo() { return logo; }

    public String getTitle() { return title; }

    public int getMarket_price() { return market_price; }
}
