// Stand-in for the JShare Wechat platform: its name only.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
