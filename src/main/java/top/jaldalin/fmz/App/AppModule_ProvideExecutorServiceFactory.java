/*
 * Adapts AppModule's executor method to Dagger's Factory interface so the component can wrap it in
 * a cached provider.
 */
package top.jaldalin.fmz.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class AppModule_ProvideExecutorServiceFactory implements Factory<ExecutorService> {
  private final AppModule module;

  public AppModule_ProvideExecutorServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // Each call invokes the module again. A null result throws NullPointerException with this
    // message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(AppModule module) {
    return new AppModule_ProvideExecutorServiceFactory(module);
  }
}
