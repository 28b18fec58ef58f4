/*
 * Produces the home MainPresenter from ten collaborators: reading and updating app settings,
 * randomizing the RDM UID, the demo project seeder, selecting and looking up scenes, migrations, a
 * LightControllerProvider, an ItemStore and a Clock. It takes a HomeModule rather than
 * ApplicationModule. get() resolves each provider in the constructor's order and passes the
 * results positionally through the static provideHome to HomeModule.provideHomePresenter. Nothing
 * is cached between calls.
 */
package app.di;

import app.domain.migration.PerformMigrationsUseCase;
import app.domain.scene.GetSceneUseCase;
import app.domain.scene.SelectSceneUseCase;
import app.store.Clock;
import app.store.ItemStore;
import app.usecase.demo.DemoProjectSeeder;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.RandomizeRdmUidUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import com.syrivel.stellar.presentation.ui.home.MainPresenter;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomePresenterFactory implements Provider<MainPresenter> {
  private final HomeModule module;

  private final Provider<GetAppSettingUseCase> accountStore;

  private final Provider<UpdateAppSettingUseCase> sessionStore;

  private final Provider<RandomizeRdmUidUseCase> accountCache;

  private final Provider<DemoProjectSeeder> networkClient;

  private final Provider<SelectSceneUseCase> syncCoordinator;

  private final Provider<PerformMigrationsUseCase> configStore;

  private final Provider<GetSceneUseCase> profileRepository;

  private final Provider<LightControllerProvider> dependencies;

  private final Provider<ItemStore> interactor;

  private final Provider<Clock> router;

  /**
   * The ten providers are only stored here. None is called during construction, so dependencies
   * are resolved only when get() runs.
   */
  public HomePresenterFactory(HomeModule module, Provider<GetAppSettingUseCase> accountStore,
      Provider<UpdateAppSettingUseCase> sessionStore,
      Provider<RandomizeRdmUidUseCase> accountCache, Provider<DemoProjectSeeder> networkClient,
      Provider<SelectSceneUseCase> syncCoordinator, Provider<PerformMigrationsUseCase> configStore,
      Provider<GetSceneUseCase> profileRepository,
      Provider<LightControllerProvider> dependencies, Provider<ItemStore> interactor,
      Provider<Clock> router) {
    this.module = module;
    this.accountStore = accountStore;
    this.sessionStore = sessionStore;
    this.accountCache = accountCache;
    this.networkClient = networkClient;
    this.syncCoordinator = syncCoordinator;
    this.configStore = configStore;
    this.profileRepository = profileRepository;
    this.dependencies = dependencies;
    this.interactor = interactor;
    this.router = router;
  }

  public static HomePresenterFactory create(HomeModule module,
      Provider<GetAppSettingUseCase> accountStore, Provider<UpdateAppSettingUseCase> sessionStore,
      Provider<RandomizeRdmUidUseCase> accountCache, Provider<DemoProjectSeeder> networkClient,
      Provider<SelectSceneUseCase> syncCoordinator, Provider<PerformMigrationsUseCase> configStore,
      Provider<GetSceneUseCase> profileRepository,
      Provider<LightControllerProvider> dependencies, Provider<ItemStore> interactor,
      Provider<Clock> router) {
    return new HomePresenterFactory(module, accountStore, sessionStore, accountCache, networkClient, syncCoordinator, configStore, profileRepository, dependencies, interactor, router);
  }

  /**
   * The parameter names do not match their types; for example, accountStore is the app-setting
   * getter and router is the Clock. When editing, match arguments by type against the positional
   * order of provideHomePresenter. A null presenter throws a NullPointerException.
   */
  public static MainPresenter provideHome(HomeModule module, GetAppSettingUseCase accountStore,
      UpdateAppSettingUseCase sessionStore, RandomizeRdmUidUseCase accountCache,
      DemoProjectSeeder networkClient, SelectSceneUseCase syncCoordinator,
      PerformMigrationsUseCase configStore, GetSceneUseCase profileRepository,
      LightControllerProvider dependencies, ItemStore interactor, Clock router) {
    MainPresenter home = module.provideHomePresenter(accountStore, sessionStore, accountCache, networkClient, syncCoordinator, configStore, profileRepository, dependencies, interactor, router);
    Preconditions.checkNotNull(home, "Cannot return null from a non-@Nullable @Provides method");
    return home;
  }

  @Override
  public MainPresenter get() {
    // Each call resolves all ten providers, left to right, before the module runs. A provider that
    // throws stops the build.
    return provideHome(module, accountStore.get(), sessionStore.get(), accountCache.get(), networkClient.get(), syncCoordinator.get(), configStore.get(), profileRepository.get(), dependencies.get(), interactor.get(), router.get());
  }
}
