/*
 * Lets the user rate and review one purchased goods item, then posts the review. The item, shop id
 * and order id come from the launching intent; an overall score, three sub-scores, text, a hide
 * flag and up to three pictures are collected on screen. Pictures come from the picker under
 * request 4; camera shots first go through a preview screen under request 6. Every image sent is
 * uploaded on its own, and each upload reply adds one server path to listImg. listImg then drives
 * the thumbnails and the pictures parameter that push sends to HttpManager.PublishComment.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.OrderData;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.SelectableRoundedImageView;
import top.jaldalin.fmz.widget.star.StarBar;

public class GoodsCommentActivity extends AppActivity {
    /**
     * Host of the uploaded pictures: the setting fmz.imghost, by default http://img.example.
     */
    private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://img.example");
    public static final String JPG = ".jpg";
    public static final String MIME_JPEG = "image/jpeg";
    @BindView(R.id.shop_iv)
    SelectableRoundedImageView shopIv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.starBar)
    StarBar starBar;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.ivImg1)
    SelectableRoundedImageView ivImg1;
    @BindView(R.id.ivImg2)
    SelectableRoundedImageView ivImg2;
    @BindView(R.id.ivImg3)
    SelectableRoundedImageView ivImg3;
    @BindView(R.id.starBar1)
    StarBar starBar1;
    @BindView(R.id.starBar2)
    StarBar starBar2;
    @BindView(R.id.starBar3)
    StarBar starBar3;
    @BindView(R.id.ivHide)
    CheckBox ivHide;

    /**
     * Read from the intent extra item; init dereferences it at once, so the extra must be present.
     */
    private OrderData.GoodsBean mGoodsBean;
    /**
     * mShopId and mOrderId are -1 when the intent has no such extra, and push sends them as they
     * are.
     */
    private int mShopId;
    private int mOrderId;
    /**
     * Server paths of uploaded pictures in upload order; display prepends IMG_HOST, while push
     * sends the bare paths.
     */
    private List<String> listImg = new ArrayList<>();
    /**
     * 0 or 1, kept in step with ivHide's checked state and sent as hidden.
     */
    private int isHide = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_comment;
    }

    @Override
    protected void init() {
        setRightTitle("发布");
        setRightColor(R.color.zi_green);
        mGoodsBean = (OrderData.GoodsBean) getIntent().getSerializableExtra("item");
        mShopId = getIntent().getIntExtra("shopId", -1);
        mOrderId = getIntent().getIntExtra("orderId", -1);
        starBar.setIntegerMark(true);
        // The overall bar starts at 5, which is why onClick checks only the three sub-bars for a
        // zero score.
        starBar.setStarMark(5f);
        starBar1.setIntegerMark(true);
        starBar2.setIntegerMark(true);
        starBar3.setIntegerMark(true);
        Picasso.with(this).load(mGoodsBean.getGoods_image()).placeholder(R.mipmap.img_loading_s).into(shopIv);
        // Only ivImg and ivHide are wired here; the right title button is also handled in onClick.
        ivImg.setOnClickListener(this);
        ivHide.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Validation runs in order, text first and then scores, and the first failure shows a tip
        // and stops before push.
        if (v.getId() == R.id.right) {
            if (TextUtils.isEmpty(edit.getText().toString())) {
                ToastUtil.shortTips("请填写文字评论哦");
                return;
            }
            if (starBar1.getStarMark() == 0 || starBar2.getStarMark() == 0 || starBar3.getStarMark() == 0) {
                ToastUtil.shortTips("请完成所有评分哦");
                return;
            }
            push();
        } else if (v.getId() == R.id.ivHide) {
            // Toggles the flag and forces the checkbox to match it, so the two cannot drift apart.
            if (isHide == 0) {
                isHide = 1;
                ivHide.setChecked(true);
            } else {
                isHide = 0;
                ivHide.setChecked(false);
            }
        } else if (v.getId() == R.id.ivImg) {
            // With three paths already uploaded no picker opens; otherwise the picker is limited
            // to the remaining slots.
            if (listImg.size()>=3) {
                ToastUtil.shortTips("最多选择3张图片");
                return;
            }
            showSelector(4, tempFile());
        }
    }

    private void showSelector(int requestCode, String tempFile) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo;
        option.multiSelect = true;
        // Only as many images as there are free slots can be picked.
        option.multiSelectMaxCount = 3 - listImg.size();

        option.crop = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        option.outputPath = tempFile;
        PickImageHelper.pickImage(this, requestCode, option);
    }

    private String tempFile() {
        // Each call yields a fresh temp path named by a 32-character UUID plus .jpg, so repeated
        // picks never share a file.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; each handler decides from data alone, and any other request
        // code is ignored.
        switch (requestCode) {
            case 4:
                onPickImageActivityResult(requestCode, data);
                break;
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    private void onPickImageActivityResult(int requestCode, Intent data) {
        // A missing result intent is reported as a picker error, with nothing uploaded.
        if (data == null) {
            ToastHelper.showToastLong(this, R.string.picker_image_error);
            return;
        }
        // Album picks are uploaded directly; anything else is treated as a camera shot that must
        // be previewed first.
        if (data.getBooleanExtra("from_local", false)) {
            sendImageAfterSelfImagePicker(data);
        } else {
            Intent i = new Intent();
            // handleImagePath fills i with the scaled image's path; on failure it has already
            // shown a toast, so this method just returns.
            if (!handleImagePath(i, data))
                return;
            i.setClass(this, PreviewImageFromCameraActivity.class);
            startActivityForResult(i, 6);
        }
    }

    /**
     * Returns true once dest holds OrigImageFilePath and ImageFilePath for the preview screen, and
     * false after showing an error toast.
     */
    private boolean handleImagePath(Intent dest, Intent src) {
        String path = src.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast(this, R.string.picker_image_error);
            return false;
        }
        File file = new File(path);
        dest.putExtra("OrigImageFilePath", path);

        // generate new image md5 name
        // The result is a scaled copy named by its MD5, and is null when scaling fails.
        file = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);
        Bundle bundle = src.getExtras();
        // When the flag is missing it defaults to true, so the original file is kept.
        boolean local = bundle.getBoolean("from_local", true); // 如果来自相册，不需要删除原始文件
        if (!local) {
            // 拍照，生成的是临时文件，删除
            AttachmentStore.delete(path);
        }
        // check
        if (file == null) {
            ToastHelper.showToast(this, R.string.picker_image_error);
            return false;
        }

        ImageUtil.makeThumbnail(file);// 预生成索略图
        dest.putExtra("ImageFilePath", file.getAbsolutePath());
        return true;
    }

    /**
     * The helper hands back each selected file through the callback, and each one is uploaded
     * separately under comment, so a multi-pick causes several upDateImg calls.
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                HttpManager.upload("comment", file, new MyCallback() {
                    @Override
                    public void onSuc(String result) {
                        upDateImg(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed upload shows the message and leaves listImg and the thumbnails
                        // unchanged.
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
        // Send uploads the previewed file; retake opens the camera again with a new temp path
        // under request 4, so its result comes back through onPickImageActivityResult.
        if (data.getBooleanExtra("RESULT_SEND", false)) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            String path = StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
            if (requestCode == 6) {
                PickImageActivity.start(this, 4, PickImageActivity.FROM_CAMERA, path);
            }
        }
    }

    /**
     * Same upload path as the album branch, fed by the previewed camera image.
     */
    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                HttpManager.upload("comment", file, new MyCallback() {
                    @Override
                    public void onSuc(String result) {
                        upDateImg(result);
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
     * Parses one upload reply and redraws the thumbnails from the whole of listImg, not only the
     * new entry.
     */
    private void upDateImg(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only a reply whose code is 0 and whose data array is non-empty adds a path, and only
            // the first element's path is taken.
            if (jsonObject.optInt("code") == 0) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray.length() > 0) {
                     String imgUrl = jsonArray.getJSONObject(0).getString("path");
                    listImg.add(imgUrl);
                }
            }
            // With n paths, slots 1 to n are made visible and loaded; after a second upload, for
            // example, ivImg1 and ivImg2 show the first two paths and ivImg3 stays as it was.
            for (int i = 0; i < listImg.size(); i++) {
                if (listImg.size() == 1){
                    ivImg1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);
                }
                    if (listImg.size() == 2){
                        ivImg1.setVisibility(View.VISIBLE);
                        Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);
                    ivImg2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(1)).placeholder(R.mipmap.img_loading_s).into(ivImg2);
                }if (listImg.size() == 3){
                    ivImg1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(0)).placeholder(R.mipmap.img_loading_s).into(ivImg1);
                    ivImg2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(1)).placeholder(R.mipmap.img_loading_s).into(ivImg2);
                    ivImg3.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(IMG_HOST + listImg.get(2)).placeholder(R.mipmap.img_loading_s).into(ivImg3);
                }
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; listImg keeps its previous contents.
            e.printStackTrace();
        }


    }


    /**
     * Sends the review; the three sub-scores were checked to be non-zero before this is reached.
     */
    private void push() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shop_id", mShopId);
        params.put("order_id", mOrderId);
        params.put("product_id", mGoodsBean.getGoods_id());
        params.put("sku_price_id", mGoodsBean.getSku_price_id());
        params.put("sku_str", mGoodsBean.getProduct_sku());
        params.put("hidden", isHide);
        // Star marks are floats and are truncated to int; integer marking is on for every bar.
        params.put("score", (int) starBar.getStarMark());
        params.put("score_product", (int) starBar1.getStarMark());
        params.put("score_shop", (int) starBar2.getStarMark());
        params.put("score_wuliu", (int) starBar3.getStarMark());
        params.put("content", edit.getText().toString().trim());
        // pictures is sent as the List itself, and only when at least one upload succeeded.
        if (listImg.size()>0){
            params.put("pictures", listImg);
        }


        // Failure shows its message and leaves the screen open; success returns RESULT_OK to the
        // caller.
        HttpManager.PublishComment(params, new MyCallback() {
            @Override
            public void onSuc(String result) {
                ToastUtil.shortTips("评论成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    @Override
    public String getTitleStr() {
        // Title text shown for this screen.
        return "商品评价";
    }
}
