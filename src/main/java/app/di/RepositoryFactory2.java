/*
 * Supplies a PortMapper from LightControllerModule.provideDemoDradaNixPortMapper, which takes no
 * arguments. get() calls the static provideRepository each time, and that method rejects a null
 * result with NullPointerException.
 */
package app.di;

import app.demo.light.PortMapper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory2 implements Provider {

  private final LightControllerModule module;

  public RepositoryFactory2(LightControllerModule module) {
    this.module = module;
  }

  public static RepositoryFactory2 create(LightControllerModule module) {
    return new RepositoryFactory2(module);
  }

  public static PortMapper provideRepository(LightControllerModule module) {
    PortMapper result = module.provideDemoDradaNixPortMapper();
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public PortMapper get() {
    // Each call reaches the module again; whether the same PortMapper comes back depends on the
    // module.
    return provideRepository(module);
  }
}
