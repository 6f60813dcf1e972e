// Replacement for the NIM UIKit SendImageHelper: reads the picker's or preview's result and hands each image file to the callback; only the members this app calls.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.media.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        ArrayList<String> photos = data.getStringArrayListExtra("photo_list");
        if (photos == null) return;
        boolean isOrig = data.getBooleanExtra("is_original", false);
        // Scales and thumbnails each image on the calling thread, whereas the UIKit helper does
        // this in a background task.
        for (String path : photos) {
            File file = new File(path);
            if (!isOrig) file = ImageUtil.getScaledImageFileWithMD5(file, "image/jpeg");
            if (file == null) {
                Toast.makeText(context, "获取图片出错", Toast.LENGTH_SHORT).show();
                continue;
            }
            if (!isOrig) ImageUtil.makeThumbnail(file);
            callback.sendImage(file, isOrig);
        }
    }

    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
        boolean isOrig = data.getBooleanExtra("is_original", false);
        ArrayList<String> paths = data.getStringArrayListExtra(isOrig ? "orig_image_list" : "scaled_image_list");
        if (paths == null) return;
        for (String path : paths) callback.sendImage(new File(path), isOrig);
    }
}
