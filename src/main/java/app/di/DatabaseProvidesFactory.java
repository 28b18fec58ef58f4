/*
 * Supplies a ParameterStore built by RepositoryModule2.provideCyreTiaRepository from a Database, a
 * SettingLookup, an UpdateCurrentSceneUseCase, a FixtureGetter and a GetProfileUseCase. The
 * constructor and create() only store the module and the five providers. get() resolves all five
 * on each call and passes them to the static provideDatabaseService, which turns a null result
 * into a NullPointerException. Nothing is cached, so each get() returns whatever the module builds
 * on that call.
 */
package app.di;

import app.domain.scene.UpdateCurrentSceneUseCase;
import app.fixture.usecase.FixtureGetter;
import app.mapping.SettingLookup;
import app.profile.usecase.GetProfileUseCase;
import app.store.ParameterStore;
import com.syrivel.stellar.storage.local.Database;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseProvidesFactory implements Provider {
  private final RepositoryModule2 repositoryModule;

  private final Provider<Database> databaseProvider;

  private final Provider<SettingLookup> settingLookupProvider;

  private final Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCaseProvider;

  private final Provider<FixtureGetter> fixtureGetterProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  /**
   * Arguments are stored without null checks, so a null provider fails only later, when get()
   * calls it.
   */
  public DatabaseProvidesFactory(RepositoryModule2 repositoryModule,
      Provider<Database> databaseProvider, Provider<SettingLookup> settingLookupProvider,
      Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCaseProvider,
      Provider<FixtureGetter> fixtureGetterProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider) {
    this.repositoryModule = repositoryModule;
    this.databaseProvider = databaseProvider;
    this.settingLookupProvider = settingLookupProvider;
    this.updateCurrentSceneUseCaseProvider = updateCurrentSceneUseCaseProvider;
    this.fixtureGetterProvider = fixtureGetterProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
  }

  public static DatabaseProvidesFactory create(RepositoryModule2 repositoryModule,
      Provider<Database> databaseProvider, Provider<SettingLookup> settingLookupProvider,
      Provider<UpdateCurrentSceneUseCase> updateCurrentSceneUseCaseProvider,
      Provider<FixtureGetter> fixtureGetterProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider) {
    return new DatabaseProvidesFactory(repositoryModule, databaseProvider, settingLookupProvider, updateCurrentSceneUseCaseProvider, fixtureGetterProvider, getProfileUseCaseProvider);
  }

  /**
   * A caller that already holds the five dependencies can call this directly without building the
   * factory. The arguments follow the module method's order.
   */
  public static ParameterStore provideDatabaseService(RepositoryModule2 instance,
      Database database, SettingLookup settingLookup,
      UpdateCurrentSceneUseCase updateCurrentSceneUseCase, FixtureGetter fixtureGetter,
      GetProfileUseCase getProfileUseCase) {
    return Preconditions.checkNotNull(instance.provideCyreTiaRepository(database, settingLookup, updateCurrentSceneUseCase, fixtureGetter, getProfileUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ParameterStore get() {
    // Java evaluates these arguments left to right, so the Database provider is asked first. If
    // any provider throws, the later ones are not asked and the module is not called.
    return provideDatabaseService(repositoryModule, databaseProvider.get(), settingLookupProvider.get(), updateCurrentSceneUseCaseProvider.get(), fixtureGetterProvider.get(), getProfileUseCaseProvider.get());
  }
}
