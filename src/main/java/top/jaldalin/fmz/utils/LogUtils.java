/*
 * Logs at error level and passes the text "null" in place of a null message, which Log does not
 * accept.
 */
package top.jaldalin.fmz.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
