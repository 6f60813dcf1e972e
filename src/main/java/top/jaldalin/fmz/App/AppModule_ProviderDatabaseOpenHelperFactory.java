/*
 * Adapts AppModule's xUtils DbManager method to a Factory, which the component wraps for caching.
 */
package top.jaldalin.fmz.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.xutils.DbManager;

public final class AppModule_ProviderDatabaseOpenHelperFactory implements Factory<DbManager> {
  private final AppModule module;

  public AppModule_ProviderDatabaseOpenHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DbManager get() {
    // No caching happens here, so every get() reaches the module. A null return is rejected with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providerDatabaseOpenHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbManager> create(AppModule module) {
    return new AppModule_ProviderDatabaseOpenHelperFactory(module);
  }
}
