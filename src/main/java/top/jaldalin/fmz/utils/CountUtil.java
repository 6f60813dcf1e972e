/*
 * Each method parses both strings as BigDecimal, applies one operation, rounds once to the
 * requested scale and returns plain notation without an exponent.
 */
package top.jaldalin.fmz.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算：以字符串精确计算，结果保留 scale 位小数（四舍五入）
 */
public class CountUtil {

    public static String add(String a, String b, int scale) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String sub(String a, String b, int scale) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Example: mul("0.125", "3", 2) gives 0.375, which rounds half-up to "0.38"; add("0.1", "0.2",
     * 2) gives "0.30". A non-numeric string throws NumberFormatException.
     */
    public static String mul(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
