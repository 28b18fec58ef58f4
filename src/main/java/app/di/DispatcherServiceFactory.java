/*
 * Supplies a Labeled by calling the module's provideIdGenerator, which takes no inputs. get() and
 * the static provideDispatcherService do the same work, but the static form needs no instance.
 */
package app.di;

import app.fixture.util.Labeled;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DispatcherServiceFactory implements Provider {
  private final ApplicationModule module;

  public DispatcherServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  public static DispatcherServiceFactory create(ApplicationModule module) {
    return new DispatcherServiceFactory(module);
  }

  public static Labeled provideDispatcherService(ApplicationModule module) {
    Labeled labeled = module.provideIdGenerator();
    // If the module returns null, this throws a NullPointerException instead of returning null.
    Preconditions.checkNotNull(labeled, "Cannot return null from a non-@Nullable @Provides method");
    return labeled;
  }

  @Override
  public Labeled get() {
    return provideDispatcherService(module);
  }
}
