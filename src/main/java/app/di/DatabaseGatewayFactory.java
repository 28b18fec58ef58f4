/*
 * Supplies an ItemStore that RepositoryModule2.provideConfigurationRepository builds from a
 * Database, an AssetRepository and a SettingMapper. The constructor or create() stores the module
 * and three providers. Each get() then pulls one value from each provider and passes them to the
 * static provideGateway, which calls the module and rejects a null result. Callers that already
 * hold the three dependencies can call provideGateway directly and skip the providers.
 */
package app.di;

import app.content.source.AssetRepository;
import app.mapping.SettingMapper;
import app.store.ItemStore;

import com.syrivel.stellar.storage.local.Database;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseGatewayFactory implements Provider {

  private final RepositoryModule2 module;

  private final Provider<Database> databaseProvider;

  private final Provider<AssetRepository> assetRepositoryProvider;

  private final Provider<SettingMapper> settingMapperProvider;

  public DatabaseGatewayFactory(RepositoryModule2 module, Provider<Database> databaseProvider,
      Provider<AssetRepository> assetRepositoryProvider,
      Provider<SettingMapper> settingMapperProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.settingMapperProvider = settingMapperProvider;
  }

  public static DatabaseGatewayFactory create(RepositoryModule2 module,
      Provider<Database> databaseProvider, Provider<AssetRepository> assetRepositoryProvider,
      Provider<SettingMapper> settingMapperProvider) {
    return new DatabaseGatewayFactory(module, databaseProvider, assetRepositoryProvider, settingMapperProvider);
  }

  public static ItemStore provideGateway(RepositoryModule2 module, Database database,
      AssetRepository assetRepository, SettingMapper settingMapper) {
    ItemStore result = module.provideConfigurationRepository(database, assetRepository, settingMapper);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public ItemStore get() {
    // Providers are resolved in argument order, database first. Nothing is cached, so whether
    // values repeat between calls depends on those providers.
    return provideGateway(module, databaseProvider.get(), assetRepositoryProvider.get(), settingMapperProvider.get());
  }
}
