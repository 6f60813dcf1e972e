/*
 * Dagger module that wraps the App instance and supplies the app-wide objects injected into App
 * and AppActivity: a cached thread pool, the xUtils database "fmz.db", SpUtils over the "Fmz"
 * preference file, a registered WeChat API object, the App itself and its Resources. Each provider
 * is marked @Singleton.
 */
package top.jaldalin.fmz.App;

import android.content.res.Resources;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import top.jaldalin.fmz.utils.SpUtils;

/**
 * 全局单例的提供者
 */
@Module
public class AppModule {
    public static final String WX_APPID = "wx_fmz_appid";
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    ExecutorService provideExecutorService() {
        return Executors.newCachedThreadPool();
    }

    @Provides
    @Singleton
    DbManager providerDatabaseOpenHelper() {
        // x.getDb needs xUtils to be initialized first; App.onCreate calls x.Ext.init before it
        // builds the component.
        return x.getDb(new DbManager.DaoConfig().setDbName("fmz.db"));
    }

    @Provides
    @Singleton
    SpUtils providerPreferencesManager() {
        return new SpUtils(app, "Fmz");
    }

    @Provides
    @Singleton
    IWXAPI providerIWXAPI() {
        IWXAPI api = WXAPIFactory.createWXAPI(app, WX_APPID);
        // Registers with the same id the API object was created with, once, when it is first
        // provided.
        api.registerApp(WX_APPID);
        return api;
    }

    @Provides
    @Singleton
    App provideApplication() {
        return app;
    }

    @Provides
    @Singleton
    Resources providerResourceHandler() {
        return app.getResources();
    }
}
