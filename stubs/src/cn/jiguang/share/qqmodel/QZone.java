// Stand-in for the JShare QZone platform: its name only.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
