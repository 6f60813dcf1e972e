// Stand-in for the JShare SinaWeiboMessage platform: its name only.
package cn.jiguang.share.weibo;

public class SinaWeiboMessage {
    public static final String Name = "SinaWeiboMessage";
}
