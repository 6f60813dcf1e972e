package top.jaldalin.fmz.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps AppModule.provideApplication; without the DoubleCheck wrapper each get() would call
 * the module again.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<App> {
  /**
   * The module handed to the component builder in App.onCreate; get() reads the App from it.
   */
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    // A null from the module fails here, so the injected field is never null.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory on each call.
   */
  public static Factory<App> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
