// Stand-in for the JShare WechatFavorite platform: its name only.
package cn.jiguang.share.wechat;

public class WechatFavorite {
    public static final String Name = "WechatFavorite";
}
