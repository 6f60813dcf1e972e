/*
 * Filtering is on, which gives smoother scaling, and the aspect ratio is not kept: scaling 100x50
 * to 40x40 stretches the image.
 */
package top.jaldalin.fmz.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtil {

    /**
     * 把图片缩放到指定宽高
     */
    public static Bitmap getImageFromBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
