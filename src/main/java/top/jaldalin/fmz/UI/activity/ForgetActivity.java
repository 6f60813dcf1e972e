/*
 * Reuses RegisterActivity's phone, SMS code and password form and its checks. It changes only the
 * layout, the title, the request that submit sends and the success toast.
 */
package top.jaldalin.fmz.UI.activity;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;

/**
 * 找回/修改密码：手机号、短信验证码、新密码
 */
public class ForgetActivity extends RegisterActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget;
    }

    @Override
    public String getTitleStr() {
        return "修改密码";
    }

    @Override
    protected void submit(String phone, String code, String password, MyCallback callback) {
        // The base class's callback toasts doneTips and closes the screen on success, or toasts
        // the server message on failure.
        HttpManager.updatePwd(phone, code, password, callback);
    }

    @Override
    protected String doneTips() {
        return "修改成功";
    }
}
