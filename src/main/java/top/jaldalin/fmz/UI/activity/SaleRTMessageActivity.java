/*
 * Lets the user add a follow-up description and up to three pictures to an after-sale case.
 * Gallery picks are uploaded straight away, while camera shots go through a preview screen first.
 * Each successful upload makes upDateImg add the returned server path to listImg and redraw the
 * thumbnails. submit posts the text and listImg for the case id taken from the intent, then
 * returns RESULT_OK so the caller can reload. listImg is the shared state: it caps further picks
 * and is what gets submitted.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.SelectableRoundedImageView;

public class SaleRTMessageActivity extends AppActivity {
    /**
     * Host of the uploaded pictures: the setting fmz.imghost, by default http://media.example.
     */
    private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://media.example");
    @BindView(R.id.edReason)
    EditText edReason;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.ivImg1)
    SelectableRoundedImageView ivImg1;
    @BindView(R.id.ivImg2)
    SelectableRoundedImageView ivImg2;
    @BindView(R.id.ivImg3)
    SelectableRoundedImageView ivImg3;
    /**
     * Server paths of uploaded pictures in the order their uploads succeeded; its size limits
     * picking to three and decides which thumbnails show.
     */
    private List<String> listImg = new ArrayList<>();
    private int mAfterSaleId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rt_sale_message;
    }

    @Override
    public String getTitleStr() {
        return "补充描述";
    }


    @Override
    protected void init() {

        mAfterSaleId = getIntent().getIntExtra("afterSaleId", -1);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, but submit sends the untrimmed text.
                if (edReason.getText().toString().trim().length() == 0) {
                    ToastUtil.shortTips("请填写售后描述");
                } else {
                    submit();
                }

            }
        });
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check and multiSelectMaxCount together keep the picker's allowance at one
                // picture or more.
                if (listImg.size() >= 3) {
                    ToastUtil.shortTips("最多选择3张图片");
                } else {
                    showSelector(SELECT_REQUEST_CODE, tempFile());
                }
            }
        });
    }

    /**
     * 提交补充描述
     */
    public void submit() {
        // Pictures are sent as the paths stored from earlier uploads, so an upload still in
        // progress is not included.
        HttpManager.append(mAfterSaleId, edReason.getText().toString(), listImg, new MyCallback() {
            @Override
            public void onSuc(String content) {
                ToastUtil.shortTips("提交成功");
                // RESULT_OK is the signal that makes SaleMessageListActivity fetch its list again.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    public static final String MIME_JPEG = "image/jpeg";
    public static final String JPG = ".jpg";
    private static final int SELECT_REQUEST_CODE = 4;
    private static final int PREVIEW_IMAGE_CODE = 6;


    private void showSelector(int requestCode, String pathName) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo;
        // The picker allows only as many as are still free of the 3, counting those in listImg.
        option.multiSelect = true;
        // For example, with one picture already uploaded the picker allows two more.
        option.multiSelectMaxCount = 3 - listImg.size();
        option.crop = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        // The camera writes its shot to this freshly generated temp path.
        option.outputPath = pathName;
        PickImageHelper.pickImage(this, requestCode, option);
    }

    private String tempFile() {
        return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two request codes this screen starts are handled.
        switch (requestCode) {
            case SELECT_REQUEST_CODE:
                onPickImageActivityResult(requestCode, data);
                break;
            case PREVIEW_IMAGE_CODE:
                onPreviewImageActivityResult(requestCode, data);
                break;
        }
    }

    private void onPickImageActivityResult(int requestCode, Intent data) {
        // When the picker returns no data, an error toast is shown and nothing is uploaded.
        if (data == null) {
            ToastHelper.showToastLong(this, R.string.picker_image_error);

            return;
        }

        // from_local separates gallery picks, which are uploaded at once, from camera shots, which
        // go to the preview screen first.
        boolean local = data.getBooleanExtra("from_local", false);
        if (local) {
            sendImageAfterSelfImagePicker(data);
        } else {
            Intent intent = new Intent();
            if (!handleImagePath(intent, data)) {
                return;
            }
            intent.setClass(this, PreviewImageFromCameraActivity.class);
            startActivityForResult(intent, PREVIEW_IMAGE_CODE);
        }
    }

    /**
     * Prepares the preview intent with the original path and a scaled copy's path. It returns
     * false after a toast when the path is empty or scaling fails, so no preview opens.
     */
    private boolean handleImagePath(Intent intent, Intent data) {
        String path = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast(this, R.string.picker_image_error);
            return false;
        }
        File file = new File(path);

        intent.putExtra("OrigImageFilePath", path);
        // 生成缩放后的图片
        final File picture = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);

        boolean local = data.getExtras().getBoolean("from_local", true);
        if (!local) {
            // A camera original is deleted once the scaled copy exists; gallery files are left in
            // place.
            AttachmentStore.delete(path);
        }
        if (picture == null) {
            ToastHelper.showToast(this, R.string.picker_image_error);
            return false;
        }

        ImageUtil.makeThumbnail(picture); // 产生缩略图
        intent.putExtra("ImageFilePath", picture.getAbsolutePath());
        return true;
    }

    private void sendImageAfterSelfImagePicker(Intent data) {
        // Each file the helper hands to sendImage is uploaded separately and added to listImg only
        // if its upload succeeds.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                HttpManager.upload("afterSale", file, new MyCallback() {
                    @Override
                    public void onSuc(String content) {
                        upDateImg(content);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.shortTips(msg);
                    }
                });
            }
        });
    }

    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        // 发送
        if (data.getBooleanExtra("RESULT_SEND", false)) {
            sendImageAfterPreviewPhotoActivityResult(data);
        }
        // 重拍
        else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            // A retake opens the camera again with a new output path, and its result comes back
            // through SELECT_REQUEST_CODE and the same flow.
            String pathName = StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);

            if (requestCode == PREVIEW_IMAGE_CODE) {
                PickImageActivity.start(this, SELECT_REQUEST_CODE, PickImageActivity.FROM_CAMERA, pathName);
            }
        }
    }

    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                HttpManager.upload("afterSale", file, new MyCallback() {
                    @Override
                    public void onSuc(String content) {
                        upDateImg(content);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.shortTips(msg);
                    }
                });
            }
        });
    }

    /**
     * Parses an upload response. On code 0 the first entry's path is appended to listImg, and then
     * the thumbnails are redrawn from listImg.
     */
    private void upDateImg(String content) {
        try {
            JSONObject object = new JSONObject(content);
            int code = object.optInt("code");
            if (0 == code) {

                JSONArray data = object.optJSONArray("data");
                // Only the first returned entry is kept; an empty array adds nothing.
                if (data.length() > 0) {
                    String img = data.getJSONObject(0).getString("path");
                    listImg.add(img);
                }
            }

            // The block matching the current size fills slots one up to that size. For example,
            // size 2 fills ivImg1 and ivImg2 and leaves ivImg3 as it was. Each stored path is
            // joined to IMG_HOST to form the load address.
            for (int i = 0; i < listImg.size(); i++) {
                if (listImg.size() == 1) {
                    ivImg1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);
                }
                if (listImg.size() == 2) {
                    ivImg1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);
                    ivImg2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(1)).placeholder(R.mipmap.img_loading_s).into(ivImg2);
                }
                if (listImg.size() == 3) {
                    ivImg1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);

                    ivImg2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(1)).placeholder(R.mipmap.img_loading_s).into(ivImg2);
                    ivImg3.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(2)).placeholder(R.mipmap.img_loading_s).into(ivImg3);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
