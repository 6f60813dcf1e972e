// Replacement for the NIM UIKit PreviewImageFromCameraActivity: shows the shot with 发送 / 重拍 and returns the choice.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PreviewImageFromCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("预览");
        final String imagePath = getIntent().getStringExtra("ImageFilePath");
        final String origPath = getIntent().getStringExtra("OrigImageFilePath");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        if (imagePath != null) image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button retake = new Button(this);
        retake.setText("重拍");
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(retake, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("RESULT_RETAKE", true));
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> scaled = new ArrayList<>();
                scaled.add(imagePath);
                ArrayList<String> orig = new ArrayList<>();
                orig.add(origPath);
                Intent data = new Intent().putExtra("RESULT_SEND", true).putExtra("is_original", false);
                data.putStringArrayListExtra("scaled_image_list", scaled);
                data.putStringArrayListExtra("orig_image_list", orig);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
