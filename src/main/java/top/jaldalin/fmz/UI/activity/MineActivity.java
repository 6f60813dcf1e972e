/*
 * Lets the user view and edit a profile. init fetches the user info and fills the avatar,
 * nickname, phone and sex views. Tapping the avatar picks a picture that is uploaded at once,
 * while the nickname and sex rows open dialogs that change only the views. onClick calls submit,
 * which sends the nickname, sex and uploaded picture id to UpdateUserinfo, so edits stay on screen
 * until then. Logout clears the static User fields and saved preferences, logs out of the IM
 * service and opens the login screen.
 */
package top.jaldalin.fmz.UI.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.im.LogoutHelper;
import top.jaldalin.fmz.bean.User;
import top.jaldalin.fmz.bean.UserInfo;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.MyDialog;

public class MineActivity extends AppActivity {
    /**
     * Host of the uploaded pictures: the setting fmz.imghost, by default http://shop.example.
     */
    private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://shop.example");
    public static final String JPG = ".jpg";
    public static final String MIME_JPEG = "image/jpeg";
    /**
     * Used as both crop width and height, giving a square 720 by 720 output.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;

    /**
     * Labels for the sex picker; index 0 matches sex value 0 in both updateUser and submit.
     */
    private String[] sexArry = {"男", "女"};

    @BindView(R.id.touxiang)
    ImageView touxiang;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.modify_lay)
    LinearLayout modify_lay;

    @BindView(R.id.logout_btn)
    Button logout_btn;
    /**
     * Set from the profile reply; it stays null until that reply arrives, which updateUser checks.
     */
    private UserInfo userInfo;
    private String mPath;
    /**
     * Id of the last uploaded avatar; it stays 0 until an upload succeeds, and submit sends it as
     * logo either way.
     */
    private int id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    public String getTitleStr() {
        return "个人信息";
    }

    @OnClick({R.id.touxiang, R.id.nickname_lay, R.id.sex_lay, R.id.modify_lay, R.id.logout_btn})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.touxiang:
                // Request code 4 must match the check in onActivityResult; each pick is given a
                // fresh temp file path.
                showSelector(4, tempFile());
                break;
            case R.id.nickname_lay:
                showNameDialog();
                break;
            case R.id.sex_lay:
                showSexChooseDialog();
                break;
            case R.id.modify_lay:
                startActivity(ForgetActivity.class);
                break;
            case R.id.logout_btn:
                // The local session is wiped first, then both IM logout calls run, and only then
                // does gotoLogin leave this screen.
                User.token = null;
                User.userId = 0;
                mSp.put("phone", "");
                mSp.put("token", "");
                mSp.put("userId", 0);
                mSp.put("type", 0);
                mSp.put("pwd", "");
                mSp.put("openId", "");
                mSp.put("nickname", "");
                mSp.put("logo", "");
                LogoutHelper.logout();
                NIMClient.getService(AuthService.class).logout();
                app.gotoLogin(MineActivity.this);
                break;
            case R.id.right:
                submit();
                break;
        }
    }

    @Override
    protected void init() {
        setRightTitle("确定");
        // The profile is loaded once in init; the reply's data object is parsed by Gson into
        // UserInfo and shown by updateUser.
        HttpManager.GetUserinfo(new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    userInfo = new Gson().fromJson(jsonObject1.toString(), UserInfo.class);
                    updateUser();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }

    private void updateUser() {
        if (userInfo != null) {
            Picasso.with(MineActivity.this).load(userInfo.getLogo()).placeholder(R.mipmap.img_loading_s).into(touxiang);
            nickName.setText(userInfo.getNickname());
            phoneTv.setText(userInfo.getPhone());
            // Sex 0 shows the first label and any other value shows the second, the same mapping
            // submit reverses.
            sexTv.setText(userInfo.getSex() == 0 ? "男" : "女");
        }

    }

    /**
     * Changes only the nickname view; the new name reaches the server when submit reads nickName.
     */
    private void showNameDialog() {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("修改昵称");
        myDialog.setType(1);
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                nickName.setText(myDialog.getEditText().toString());
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * 头像图片的临时保存路径
     */
    private String tempFile() {
        // A fresh UUID-based name gives each pick its own temp file.
        return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
    }

    private void showSelector(int requestCode, String outputPath) {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo;
        option.multiSelect = false;
        option.crop = false;
        option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;
        option.outputPath = outputPath;
        PickImageHelper.pickImage(this, requestCode, option, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4, the one showSelector uses, is handled here.
        if (requestCode == 4) {
            onPickImageActivityResult(requestCode, data);
        }
    }


    private void onPickImageActivityResult(int requestCode, Intent data) {
        // A null result intent shows an error toast and stops before anything is uploaded.
        if (data == null) {
            ToastHelper.showToastLong(this, R.string.picker_image_error);
            return;
        }

        // Only results flagged from_local are uploaded; any other result is dropped here.
        boolean local = data.getBooleanExtra("from_local", false);
        if (local) {
            sendImageAfterSelfImagePicker(data);
        }
    }

    private void sendImageAfterSelfImagePicker(Intent data) {

        // SendImageHelper hands back a file, which is uploaded with the type "head" as soon as it
        // arrives.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {

                HttpManager.upload("head", file, new MyCallback() {
                    @Override
                    public void onSuc(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("code") == 0) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Only the first entry is used: its path is appended to IMG_HOST
                                // to load the preview, and its id is kept for submit. Example: a
                                // path of "/a.jpg" loads IMG_HOST + "/a.jpg".
                                if (jsonArray.length()>0) {
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    mPath = object.getString("path");
                                    id = object.getInt("id");
                                    Picasso.with(MineActivity.this).load(IMG_HOST + mPath).placeholder(R.mipmap.img_loading_s).into(touxiang);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and then every click that reaches this method submits the
        // profile.
        super.onClick(v);
        submit();
    }

    /**
     * Builds the update from the views, not from userInfo, so the edits made in the dialogs are
     * what get sent.
     */
    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickName.getText().toString());
        map.put("logo", id);
        // Sex is read back from the label text: the first label becomes 0 and anything else
        // becomes 1.
        map.put("sex", "男".equals(sexTv.getText().toString()) ? 0 : 1);
        HttpManager.UpdateUserinfo(map, new MyCallback() {
            @Override
            public void onSuc(String data) {
                // On success the screen sets RESULT_OK and closes, so a caller that started it for
                // a result sees the change.
                ToastUtil.shortTips("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void showSexChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Index 0 is always preselected, whatever the current value; picking a row writes its
        // label to sexTv and closes the dialog.
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sexTv.setText(sexArry[i]);
                        dialogInterface.dismiss();
                    }
                }
        );
        builder.show();
    }
}
