/*
 * Builds the object graph for AppComponent from one AppModule and injects App and AppActivity
 * instances. Builder requires the module, the constructor runs initialize once, and each inject
 * call then delegates to a prebuilt members injector. Every module factory is wrapped in
 * DoubleCheck, so its method runs at most once, on first request. Later requests return that same
 * object, which the two injectors share.
 */
package top.jaldalin.fmz.App;

import android.content.res.Resources;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import org.xutils.DbManager;

import top.jaldalin.fmz.utils.SpUtils;

public final class DaggerAppComponent implements AppComponent {
  private Provider<ExecutorService> provideExecutorServiceProvider;

  private Provider<DbManager> providerDatabaseOpenHelperProvider;

  private Provider<SpUtils> providerPreferencesManagerProvider;

  private Provider<IWXAPI> providerIWXAPIProvider;

  private MembersInjector<App> appMembersInjector;

  private Provider<App> provideApplicationProvider;

  private Provider<Resources> providerResourceHandlerProvider;

  private MembersInjector<AppActivity> appActivityMembersInjector;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the injectors that read them, because create captures the
   * current field values. Reordering these steps would pass null providers and fail at injection
   * time.
   */
  private void initialize(final Builder builder) {
    this.provideExecutorServiceProvider =
        DoubleCheck.provider(AppModule_ProvideExecutorServiceFactory.create(builder.appModule));
    this.providerDatabaseOpenHelperProvider =
        DoubleCheck.provider(
            AppModule_ProviderDatabaseOpenHelperFactory.create(builder.appModule));
    this.providerPreferencesManagerProvider =
        DoubleCheck.provider(AppModule_ProviderPreferencesManagerFactory.create(builder.appModule));
    this.providerIWXAPIProvider =
        DoubleCheck.provider(AppModule_ProviderIWXAPIFactory.create(builder.appModule));
    // Reuses the executor, database and SpUtils providers, so App gets the same cached objects
    // that AppActivity later receives.
    this.appMembersInjector =
        App_MembersInjector.create(
            provideExecutorServiceProvider,
            providerDatabaseOpenHelperProvider,
            providerPreferencesManagerProvider,
            providerIWXAPIProvider);
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.providerResourceHandlerProvider =
        DoubleCheck.provider(AppModule_ProviderResourceHandlerFactory.create(builder.appModule));
    this.appActivityMembersInjector =
        AppActivity_MembersInjector.create(
            provideApplicationProvider,
            provideExecutorServiceProvider,
            providerResourceHandlerProvider,
            providerPreferencesManagerProvider,
            providerDatabaseOpenHelperProvider);
  }

  @Override
  public void inject(App application) {
    appMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(AppActivity activity) {
    appActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Building without appModule fails with IllegalStateException naming the module class,
      // before any provider is created.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws NullPointerException here, so build never sees a null that was set
      // explicitly.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
