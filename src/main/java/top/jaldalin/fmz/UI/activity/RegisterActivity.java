/*
 * Collects a phone number, SMS code and password and checks them locally. It can request a
 * verification code, after which the send button stays locked for 60 seconds. The form goes out
 * through submit, which subclasses override to send the same fields to another endpoint with their
 * own success text. click handles the clear, show-password, send-code and submit buttons. The
 * countdown timer is the only non-view field and is cancelled in onDestroy.
 */
package top.jaldalin.fmz.UI.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegisterActivity extends AppActivity {
    EditText acount;
    ImageView dele;
    EditText textYanzhen;
    Button check;
    LinearLayout layoutYanzhen;
    EditText pwd;
    ImageView dele1;
    ImageView show;
    LinearLayout layoutPwd;
    Button sure;
    TextView agree;
    private CountDownTimer timer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public String getTitleStr() {
        return "注册";
    }

    @Override
    protected void init() {
    }

    void click(View v) {
        switch (v.getId()) {
            case R.id.dele:
                acount.setText("");
                break;
            case R.id.dele1:
                pwd.setText("");
                break;
            case R.id.show:
                // The icon's selected state is the show flag: selected shows the password as plain
                // text and unselected masks it.
                show.setSelected(!show.isSelected());
                pwd.setTransformationMethod(show.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().length());
                break;
            case R.id.check:
                sendCode();
                break;
            case R.id.register:
                register();
                break;
        }
    }

    /**
     * Returns the trimmed phone number, or null after a toast. The pattern needs exactly 11 digits
     * starting with 1, so 13800000000 passes, while 1380000000 (10 digits) and +8613800000000
     * fail.
     */
    private String checkPhone() {
        String phone = acount.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.shortTips("请输入手机号");
            return null;
        }
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.shortTips("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = checkPhone();
        if (phone == null) return;
        // The button is disabled before the request so repeated taps cannot send several codes; a
        // failure re-enables it.
        check.setEnabled(false);
        HttpManager.sendMessage(phone, new MyCallback() {
            @Override
            public void onSuc(String result) {
                ToastUtil.shortTips("验证码已发送");
                // A 60-second countdown that ticks each second. The label shows whole seconds
                // left, so 59500 ms shows as 59秒, and onFinish restores the button.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        check.setText(millisUntilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        check.setEnabled(true);
                        check.setText("获取验证码");
                    }
                }.start();
            }

            @Override
            public void onFail(int code, String msg) {
                check.setEnabled(true);
                ToastUtil.shortTips(msg);
            }
        });
    }

    /**
     * Checks run in the order phone, code, password, and the first failure toasts and returns, so
     * each tap shows at most one message.
     */
    private void register() {
        String phone = checkPhone();
        if (phone == null) return;
        String code = textYanzhen.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.shortTips("请输入验证码");
            return;
        }
        String password = pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.shortTips("请输入密码");
            return;
        }
        // On success, toasts the subclass's doneTips and closes the screen; on failure, toasts the
        // server message and keeps the form open.
        submit(phone, code, password, new MyCallback() {
            @Override
            public void onSuc(String result) {
                ToastUtil.shortTips(doneTips());
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    // ForgetActivity 用同一表单修改密码
    protected void submit(String phone, String code, String password, MyCallback callback) {
        // Phone, code and password go to the register endpoint exactly as register trimmed them.
        HttpManager.register(phone, code, password, callback);
    }

    protected String doneTips() {
        return "注册成功";
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code has been sent; cancelling it stops ticks that would
        // otherwise keep updating the button after the screen is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
