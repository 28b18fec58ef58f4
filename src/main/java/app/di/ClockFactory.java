/*
 * Wraps ApplicationModule.provideEventBus as a Provider: get() delegates to the static
 * provideEventBus, which calls the module and fails with NullPointerException on a null
 * SharingClient.
 */
package app.di;

import app.sync.SharingClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClockFactory implements Provider {

  private final ApplicationModule module;

  public ClockFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ClockFactory create(ApplicationModule module) {
    return new ClockFactory(module);
  }

  public static SharingClient provideEventBus(ApplicationModule module) {
    SharingClient result = module.provideEventBus();
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public SharingClient get() {
    // Nothing is cached here; each get() call asks the module again.
    return provideEventBus(module);
  }
}
