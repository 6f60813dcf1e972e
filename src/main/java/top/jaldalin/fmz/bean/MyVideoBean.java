/*
 * Read-only record of id, typeid, title and pic; fields never filled stay 0 or null.
 */
package top.jaldalin.fmz.bean;

public class MyVideoBean {
    private int id;
    private int typeid;
    private String title;
    private String pic;

    public int getId() { return id; }

    public int getTypeid() { return typeid; }

    public String getTitle() { return title; }

    public String getPic() { return pic; }
}
