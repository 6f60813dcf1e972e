/*
 * Callback told which platform item was tapped, along with its keyword.
 */
package top.jaldalin.fmz.widget.uitool;

/**
 * 分享面板点击回调，platform 为所选平台名
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platform);
}
