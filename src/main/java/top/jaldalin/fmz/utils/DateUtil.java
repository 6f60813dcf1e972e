/*
 * The date is taken in the device's default time zone, and a new formatter is built on each call;
 * a timestamp given in seconds instead of milliseconds lands in early 1970.
 */
package top.jaldalin.fmz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * @param millis 毫秒时间戳
     * @return 如 2018-05-20
     */
    public static String getCommentTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
