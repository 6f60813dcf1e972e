/*
 * Only null and zero-length strings count as empty; "  " is non-empty.
 */
package top.jaldalin.fmz.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
