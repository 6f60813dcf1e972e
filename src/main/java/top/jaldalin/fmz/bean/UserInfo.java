/*
 * Read-only profile record of logo, nickname, phone and an int sex; unset fields stay null or 0.
 */
package top.jaldalin.fmz.bean;

public class UserInfo {
    private String logo;
    private String nickname;
    private String phone;
    private int sex;

    public String getLogo() { return logo; }

    public String getNickname() { return nickname; }

    public String getPhone() { return phone; }

    public int getSex() { return sex; }
}
