/*
 * Process-wide static token and userId, which are null and 0 until assigned and are lost when the
 * process ends.
 */
package top.jaldalin.fmz.bean;

public class User {
    public static String token;
    public static int userId;
}
