package top.jaldalin.fmz.App;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps AppModule.providerResourceHandler; without the DoubleCheck wrapper each get() would call
 * the module again.
 */
public final class AppModule_ProviderResourceHandlerFactory implements Factory<Resources> {
  /**
   * Each get() calls providerResourceHandler again, which returns app.getResources() for the App
   * this module was built with.
   */
  private final AppModule module;

  public AppModule_ProviderResourceHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    // A null from the module fails here, so the injected field is never null.
    return Preconditions.checkNotNull(
        module.providerResourceHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory on each call.
   */
  public static Factory<Resources> create(AppModule module) {
    return new AppModule_ProviderResourceHandlerFactory(module);
  }
}
