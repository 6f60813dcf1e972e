/*
 * Plain mutable holder for one share entry, filled by ShareBoard.createSnsPlatform.
 */
package top.jaldalin.fmz.widget.uitool;

/**
 * 分享面板中的一个平台：显示文字、平台名和图标（均可为资源名）
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
}
