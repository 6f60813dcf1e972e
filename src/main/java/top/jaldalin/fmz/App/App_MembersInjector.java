/*
 * Sets the executor, DbManager, SpUtils and IWXAPI fields of an App from four providers captured
 * at construction. DaggerAppComponent creates one instance in initialize and calls injectMembers
 * from inject(App). It passes the same executor, database and SpUtils providers that it also gives
 * the AppActivity injector, so both targets share those objects. The static helpers each set one
 * field from a provider supplied by the caller.
 */
package top.jaldalin.fmz.App;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import org.xutils.DbManager;

import top.jaldalin.fmz.utils.SpUtils;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<ExecutorService> mCachedThreadPoolProvider;

  private final Provider<DbManager> dbProvider;

  private final Provider<SpUtils> mSpProvider;

  private final Provider<IWXAPI> wxapiProvider;

  public App_MembersInjector(
      Provider<ExecutorService> mCachedThreadPoolProvider,
      Provider<DbManager> dbProvider,
      Provider<SpUtils> mSpProvider,
      Provider<IWXAPI> wxapiProvider) {
    this.mCachedThreadPoolProvider = mCachedThreadPoolProvider;
    this.dbProvider = dbProvider;
    this.mSpProvider = mSpProvider;
    this.wxapiProvider = wxapiProvider;
  }

  public static MembersInjector<App> create(
      Provider<ExecutorService> mCachedThreadPoolProvider,
      Provider<DbManager> dbProvider,
      Provider<SpUtils> mSpProvider,
      Provider<IWXAPI> wxapiProvider) {
    return new App_MembersInjector(mCachedThreadPoolProvider, dbProvider, mSpProvider, wxapiProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Rejecting null up front gives a clear message rather than a failure partway through
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order. If one provider throws, the earlier fields stay set
    // and the later ones are left untouched.
    instance.mCachedThreadPool = mCachedThreadPoolProvider.get();
    instance.db = dbProvider.get();
    instance.mSp = mSpProvider.get();
    instance.wxapi = wxapiProvider.get();
  }

  public static void injectMCachedThreadPool(
      App instance, Provider<ExecutorService> mCachedThreadPoolProvider) {
    instance.mCachedThreadPool = mCachedThreadPoolProvider.get();
  }

  public static void injectDb(App instance, Provider<DbManager> dbProvider) {
    instance.db = dbProvider.get();
  }

  public static void injectMSp(App instance, Provider<SpUtils> mSpProvider) {
    instance.mSp = mSpProvider.get();
  }

  public static void injectWxapi(App instance, Provider<IWXAPI> wxapiProvider) {
    instance.wxapi = wxapiProvider.get();
  }
}
