// Stand-in for the JShare QQ platform: its name only.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
