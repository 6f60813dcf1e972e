/*
 * Holds two permission name strings, each prefixed with the app package, as compile-time
 * constants.
 */
package top.jaldalin.fmz;

/**
 * Manifest 常量
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "top.jaldalin.fmz.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "top.jaldalin.fmz.permission.RECEIVE_MSG";
    }
}
