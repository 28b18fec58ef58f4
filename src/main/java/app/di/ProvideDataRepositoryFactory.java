/*
 * Supplies a TagStore by passing a Database taken from its provider to
 * RepositoryModule2.provideChannelRepository, and throws NullPointerException if the module
 * returns null. The static provideDataRepository lets callers skip the provider when a Database is
 * already at hand.
 */
package app.di;

import app.store.TagStore;

import com.syrivel.stellar.storage.local.Database;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDataRepositoryFactory implements Provider {
  private final RepositoryModule2 module;

  private final Provider<Database> databaseProvider;

  public ProvideDataRepositoryFactory(RepositoryModule2 module, Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static ProvideDataRepositoryFactory create(
      RepositoryModule2 module, Provider<Database> databaseProvider) {
    return new ProvideDataRepositoryFactory(module, databaseProvider);
  }

  public static TagStore provideDataRepository(RepositoryModule2 module, Database database) {
    return Preconditions.checkNotNull(
        module.provideChannelRepository(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TagStore get() {
    // databaseProvider is asked again on every call.
    return provideDataRepository(module, databaseProvider.get());
  }
}
