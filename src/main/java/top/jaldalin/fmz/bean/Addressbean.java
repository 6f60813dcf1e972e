/*
 * Plain holder for one address. Every field is read-only except isdefault, which has a setter.
 * Implements Serializable, so it can be passed as an Intent extra.
 */
package top.jaldalin.fmz.bean;

import java.io.Serializable;

public class Addressbean implements Serializable {
    private int id;
    private String cnname;
    private String mobile;
    private String province;
    private String city_level1;
    private String city_level2;
    private String address;
    private int isdefault;

    public int getId() { return id; }

    public String getCnname() { return cnname; }

    public String getMobile() { return mobile; }

    public String getProvince() { return province; }

    public String getCity_level1() { return city_level1; }

    public String getCity_level2() { return city_level2; }

    public String getAddress() { return address; }

    public int getIsdefault() { return isdefault; }

    public void setIsdefault(int isdefault) { this.isdefault = isdefault; }
}
