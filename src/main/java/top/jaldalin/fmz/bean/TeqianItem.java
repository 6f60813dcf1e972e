/*
 * Immutable pair of an int resource id and a title, set once through the constructor; AppConfig
 * fills it with mipmap ids.
 */
package top.jaldalin.fmz.bean;

public class TeqianItem {
    private int res;
    private String title;

    public TeqianItem(int res, String title) {
        this.res = res;
        this.title = title;
    }

    public int getRes() { return res; }

    public String getTitle() { return title; }
}
