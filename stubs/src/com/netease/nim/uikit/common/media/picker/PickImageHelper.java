// Replacement for the NIM UIKit PickImageHelper: asks "拍摄 / 从手机相册选择" and opens PickImageActivity; only the members this app calls.
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

public class PickImageHelper {

    public static class PickImageOption {
        public int titleResId;
        public boolean multiSelect;
        public int multiSelectMaxCount;
        public boolean crop;
        public int cropOutputImageWidth;
        public int cropOutputImageHeight;
        public String outputPath;
    }

    public static void pickImage(Context context, int requestCode, PickImageOption option) {
        pickImage(context, requestCode, option, true);
    }

    /** With showCamera false the album list opens at once, without the choice. */
    public static void pickImage(Context context, final int requestCode, final PickImageOption option, boolean showCamera) {
        // Only titleResId and outputPath are used; the multi-select, count limit and crop settings
        // are ignored, whereas the UIKit picker honors them.
        final Activity activity = (Activity) context;
        if (!showCamera) {
            PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_LOCAL, option.outputPath);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (option.titleResId != 0) builder.setTitle(option.titleResId);
        builder.setItems(new String[]{"拍摄", "从手机相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int from = which == 0 ? PickImageActivity.FROM_CAMERA : PickImageActivity.FROM_LOCAL;
                PickImageActivity.start(activity, requestCode, from, option.outputPath);
            }
        }).show();
    }
}
