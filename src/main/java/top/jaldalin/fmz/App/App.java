/*
 * Sets up the process-wide state once at startup: initializes xUtils, builds the Dagger component
 * around this instance, injects its own fields, then copies a saved login token and user id into
 * the static User fields. The static app reference lets activities reach the component without a
 * Context.
 */
package top.jaldalin.fmz.App;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.bean.User;
import top.jaldalin.fmz.utils.SpUtils;

/**
 * 应用入口：建立注入组件，初始化 xUtils，并从存储中恢复登录状态
 */
public class App extends Application {
    public static App app;

    @Inject
    ExecutorService mCachedThreadPool;
    @Inject
    DbManager db;
    @Inject
    SpUtils mSp;
    @Inject
    public IWXAPI wxapi;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code run during startup can already use App.app.
        app = this;
        x.Ext.init(this);
        // The component must be built and inject called before mSp is read on the next lines, or
        // mSp would still be null.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
        // The default "" means no saved login, and in that case User is left untouched.
        String token = (String) mSp.get("token", "");
        if (token != null && !token.isEmpty()) {
            User.token = token;
            User.userId = (int) mSp.get("userId", 0);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public SpUtils getmSp() {
        return mSp;
    }

    /**
     * Finishing the caller removes it from the back stack, so Back from the login screen does not
     * return to it.
     */
    public void gotoLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
