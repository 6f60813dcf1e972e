/*
 * Checks the phone and password fields and sends them to the login endpoint. On success it stores
 * the returned account fields in preferences and in the static User fields, starts the NetEase IM
 * login and sends a local login broadcast, then closes the screen. The register and
 * forgot-password links open their own screens, and every other click goes to the base class.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.User;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 登录：手机号 + 密码，成功后保存登录信息、登录云信并发出登录成功广播
 */
public class LoginActivity extends AppActivity {
    private EditText acount;
    private EditText pwd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleStr() {
        return "登录";
    }

    @Override
    protected void init() {
        acount = findViewById(R.id.acount);
        pwd = findViewById(R.id.pwd);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget:
                startActivity(ForgetActivity.class);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Both fields are trimmed before the empty checks, so input made only of spaces counts as
     * empty and no request is sent.
     */
    private void login() {
        final String phone = acount.getText().toString().trim();
        final String password = pwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.shortTips("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.shortTips("请输入密码");
            return;
        }
        HttpManager.login(phone, password, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    // A response without a "data" object is treated as an empty one, so every
                    // field below takes its default (empty string or 0) and login still completes.
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    String token = data.optString("token", "");
                    int userId = data.optInt("userId", 0);
                    mSp.put("phone", phone);
                    mSp.put("token", token);
                    mSp.put("userId", userId);
                    mSp.put("type", data.optInt("type", 0));
                    mSp.put("pwd", password);
                    mSp.put("openId", data.optString("openId", ""));
                    mSp.put("nickname", data.optString("nickname", ""));
                    mSp.put("logo", data.optString("logo", ""));
                    User.token = token;
                    User.userId = userId;
                    // The IM login uses "yx_accid" as the account and the same server token;
                    // optString without a fallback gives an empty string when the key is missing.
                    NIMClient.getService(AuthService.class).login(new LoginInfo(data.optString("yx_accid"), token));
                    // Only in-process receivers registered with LocalBroadcastManager for this
                    // exact action string get the login event.
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("top.jaldalin.fmz.loginsuccess"));
                    ToastUtil.shortTips("登录成功");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }
}
