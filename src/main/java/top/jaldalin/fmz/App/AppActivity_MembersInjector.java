/*
 * Fills the five injectable fields of an AppActivity from the providers handed in at construction.
 * The component builds one injector through create and reuses it. injectMembers pulls one value
 * from each provider per call, while the static inject methods each set a single field from a
 * provider passed in by the caller. Because fields are assigned directly, each target field on
 * AppActivity must be visible from this package.
 */
package top.jaldalin.fmz.App;

import android.content.res.Resources;

import dagger.MembersInjector;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import org.xutils.DbManager;

import top.jaldalin.fmz.utils.SpUtils;

public final class AppActivity_MembersInjector implements MembersInjector<AppActivity> {
  private final Provider<App> appProvider;

  private final Provider<ExecutorService> mCachedThreadPoolProvider;

  private final Provider<Resources> mResourcesProvider;

  private final Provider<SpUtils> mSpProvider;

  private final Provider<DbManager> dbProvider;

  public AppActivity_MembersInjector(
      Provider<App> appProvider,
      Provider<ExecutorService> mCachedThreadPoolProvider,
      Provider<Resources> mResourcesProvider,
      Provider<SpUtils> mSpProvider,
      Provider<DbManager> dbProvider) {
    this.appProvider = appProvider;
    this.mCachedThreadPoolProvider = mCachedThreadPoolProvider;
    this.mResourcesProvider = mResourcesProvider;
    this.mSpProvider = mSpProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<AppActivity> create(
      Provider<App> appProvider,
      Provider<ExecutorService> mCachedThreadPoolProvider,
      Provider<Resources> mResourcesProvider,
      Provider<SpUtils> mSpProvider,
      Provider<DbManager> dbProvider) {
    return new AppActivity_MembersInjector(
        appProvider,
        mCachedThreadPoolProvider,
        mResourcesProvider,
        mSpProvider,
        dbProvider);
  }

  @Override
  public void injectMembers(AppActivity instance) {
    // A null activity fails here with a clear message instead of a bare NullPointerException at
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order. Each get() may return a fresh object or a shared
    // one, depending on which provider the component passed in.
    instance.app = appProvider.get();
    instance.mCachedThreadPool = mCachedThreadPoolProvider.get();
    instance.mResources = mResourcesProvider.get();
    instance.mSp = mSpProvider.get();
    instance.db = dbProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance, so a null activity fails at the
   * field write.
   */
  public static void injectApp(AppActivity instance, Provider<App> appProvider) {
    instance.app = appProvider.get();
  }

  public static void injectMCachedThreadPool(
      AppActivity instance, Provider<ExecutorService> mCachedThreadPoolProvider) {
    instance.mCachedThreadPool = mCachedThreadPoolProvider.get();
  }

  public static void injectMResources(
      AppActivity instance, Provider<Resources> mResourcesProvider) {
    instance.mResources = mResourcesProvider.get();
  }

  public static void injectMSp(AppActivity instance, Provider<SpUtils> mSpProvider) {
    instance.mSp = mSpProvider.get();
  }

  public static void injectDb(AppActivity instance, Provider<DbManager> dbProvider) {
    instance.db = dbProvider.get();
  }
}
