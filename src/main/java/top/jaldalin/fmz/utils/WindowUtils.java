/*
 * Fades the whole activity window, content included; for example, 0.5f gives half opacity.
 */
package top.jaldalin.fmz.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口工具
 */
public class WindowUtils {

    /**
     * 设置页面背景透明度（弹窗时变暗，1.0f 恢复）
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Writing lp back is what applies the change; editing lp alone has no visible effect.
        activity.getWindow().setAttributes(lp);
    }
}
