/*
 * Read-only record of id, stocknum, logo and two int prices, directbuy_price and market_price;
 * fields never filled stay 0 or null.
 */
package top.jaldalin.fmz.bean;

public class Sku_bean {
    private int id;
    private int stocknum;
    private String logo;
    private int directbuy_price;
    private int market_price;

    public int getId() { return id; }

    public int getStocknum() { return stocknum; }

    public String getLogo() { return logo; }

    public int getDirectbuy_price() { return directbuy_price; }

    public int getMarket_price() { return market_price; }
}
