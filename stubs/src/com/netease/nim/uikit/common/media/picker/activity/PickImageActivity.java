// Replacement for the NIM UIKit PickImageActivity: lists the images in the device's Pictures directory; a tap returns one (from the album) or copies it to the output path (as a camera shot).
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_OUT_PATH = "outPath";
    private final List<File> images = new ArrayList<>();

    public static void start(Activity activity, int requestCode, int from, String outPath) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_OUT_PATH, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean camera = getIntent().getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA;
        setTitle(camera ? "拍摄" : "从手机相册选择");
        // Lists only files directly in the public Pictures directory, not its subfolders or the
        // media store, whereas the UIKit activity shows the device's albums and runs the real
        // camera.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = f.getName().toLowerCase();
                if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                        || n.endsWith(".gif") || n.endsWith(".webp") || n.endsWith(".bmp"))) {
                    images.add(f);
                    names.add(f.getName());
                }
            }
        }
        FrameLayout root = new FrameLayout(this);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position), camera);
            }
        });
        setContentView(root);
    }

    private void pick(File file, boolean camera) {
        Intent data = new Intent();
        if (camera) {
            String out = getIntent().getStringExtra(EXTRA_OUT_PATH);
            if (out == null || !copy(file, new File(out))) {
                Toast.makeText(this, "获取图片出错", Toast.LENGTH_SHORT).show();
                return;
            }
            data.putExtra("from_local", false);
            data.putExtra("file_path", out);
        } else {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(file.getAbsolutePath());
            data.putExtra("from_local", true);
            data.putStringArrayListExtra("photo_list", photos);
            data.putExtra("is_original", false);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean copy(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
