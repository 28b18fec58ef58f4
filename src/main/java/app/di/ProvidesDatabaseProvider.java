/*
 * Dagger factory that asks ApplicationModule.provideDatabase for a Database, passing the
 * Application taken from its provider on each get().
 */
package app.di;

import android.app.Application;

import com.syrivel.stellar.storage.local.Database;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesDatabaseProvider implements Provider<Database> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ProvidesDatabaseProvider(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Database get() {
    return provideDatabase(module, applicationProvider.get());
  }

  public static ProvidesDatabaseProvider create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ProvidesDatabaseProvider(module, applicationProvider);
  }

  public static Database provideDatabase(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
