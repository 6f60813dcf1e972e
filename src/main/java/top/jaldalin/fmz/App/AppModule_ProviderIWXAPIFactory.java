/*
 * Exposes AppModule's IWXAPI instance through a Factory so the component can cache and inject it.
 */
package top.jaldalin.fmz.App;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderIWXAPIFactory implements Factory<IWXAPI> {
  private final AppModule module;

  public AppModule_ProviderIWXAPIFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IWXAPI get() {
    // A null from the module throws NullPointerException here. Repeated calls repeat the module
    // call.
    return Preconditions.checkNotNull(
        module.providerIWXAPI(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IWXAPI> create(AppModule module) {
    return new AppModule_ProviderIWXAPIFactory(module);
  }
}
