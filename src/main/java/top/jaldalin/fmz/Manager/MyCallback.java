/*
 * Turns xUtils string responses into two outcomes. The body is parsed as JSON: code 0 passes the
 * whole raw body to onSuc, and any other code passes code and message to onFail. A body that
 * cannot be parsed, and a network error, both reach onFail with -1.
 */
package top.jaldalin.fmz.Manager;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 接口回调：code 为 0 时交给 onSuc（整个返回体），其余交给 onFail(code, message)
 */
public abstract class MyCallback implements Callback.CommonCallback<String> {

    public abstract void onSuc(String result);

    public abstract void onFail(int code, String msg);

    @Override
    public void onSuccess(String result) {
        int code;
        String message;
        try {
            JSONObject object = new JSONObject(result);
            // getInt throws when "code" is missing or not a number, so such a body ends in
            // onFail(-1, ...). optString gives "" when there is no message.
            code = object.getInt("code");
            message = object.optString("message");
        } catch (Exception e) {
            onFail(-1, "数据解析失败");
            return;
        }
        if (code == 0) {
            onSuc(result);
        } else {
            onFail(code, message);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // ex.getMessage() can be null, so onFail may receive a null msg.
        onFail(-1, ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
