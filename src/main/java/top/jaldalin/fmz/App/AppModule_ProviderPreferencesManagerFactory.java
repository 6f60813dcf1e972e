/*
 * Exposes AppModule's SpUtils instance through a Factory so the component can cache and inject it.
 */
package top.jaldalin.fmz.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import top.jaldalin.fmz.utils.SpUtils;

public final class AppModule_ProviderPreferencesManagerFactory implements Factory<SpUtils> {
  private final AppModule module;

  public AppModule_ProviderPreferencesManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SpUtils get() {
    // The module method runs on each get(). Caching comes only from the DoubleCheck wrapper in
    // DaggerAppComponent, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providerPreferencesManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpUtils> create(AppModule module) {
    return new AppModule_ProviderPreferencesManagerFactory(module);
  }
}
