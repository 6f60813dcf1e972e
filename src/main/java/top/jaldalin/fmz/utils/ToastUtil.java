/*
 * Uses the static App.app as the context, so App.app must be set first; call these methods from a
 * Looper thread such as the main thread.
 */
package top.jaldalin.fmz.utils;

import android.widget.Toast;

import top.jaldalin.fmz.App.App;

/**
 * 全局提示
 */
public class ToastUtil {

    public static void shortTips(String msg) {
        Toast.makeText(App.app, msg, Toast.LENGTH_SHORT).show();
    }

    public static void longTips(String msg) {
        Toast.makeText(App.app, msg, Toast.LENGTH_LONG).show();
    }
}
