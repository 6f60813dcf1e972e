/*
 * Read-only record of title, gourl, pic, userlogo, username and an int view_num; every String
 * stays null, and view_num stays 0, when not filled.
 */
package top.jaldalin.fmz.bean;

public class VideoDetail {
    private String title;
    private String gourl;
    private String pic;
    private String userlogo;
    private String username;
    private int view_num;

    public String getTitle() { return title; }

    public String getGourl() { return gourl; }

    public String getPic() { return pic; }

    public String getUserlogo() { return userlogo; }

    public String getUsername() { return username; }

    public int getView_num() { return view_num; }
}
