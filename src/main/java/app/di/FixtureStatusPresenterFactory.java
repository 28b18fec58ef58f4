/*
 * Adapts FixtureModule2.provideFixturePresenter into a javax.inject Provider. create() stores the
 * module and nine dependency providers without calling any of them. get() resolves all nine in a
 * fixed order, passes them to the module and rejects a null result. Nothing here caches, so a
 * caller that needs one shared presenter has to wrap this provider.
 */
package app.di;

import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.FixtureProfileChecker;
import app.io.service.FavoriteImporter;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.profile.usecase.GetProfileUseCase;
import app.usecase.config.GetFixtureColorProfileUseCase;
import dagger.internal.Preconditions;
import fixture.status.FixtureStatusPresenter;
import javax.inject.Provider;
import port.usecases.GetPortUseCase;
import zalmevex.usecases.GetZalmeVexUseCase;

/**
 * Supplies the FixtureStatusPresenter of FixtureModule2.provideFixturePresenter, asking each
 * provider on every get().
 */
public final class FixtureStatusPresenterFactory implements Provider<FixtureStatusPresenter> {
  /**
   * Shared by every get(); each presenter comes from this one module instance.
   */
  private final FixtureModule2 module;
  /**
   * Each provider is fixed at construction; its own scoping decides whether repeated get() calls
   * on this factory share that dependency.
   */
  private final Provider<FixtureGetter> fixtureGetterProvider;
  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;
  private final Provider<GetPortUseCase> getPortUseCaseProvider;
  private final Provider<GetZalmeVexUseCase> getZalmeVexUseCaseProvider;
  private final Provider<FixtureProfileChecker> fixtureProfileCheckerProvider;
  private final Provider<AddSceneListener> addSceneListenerProvider;
  private final Provider<RemoveSceneListener> removeSceneListenerProvider;
  private final Provider<GetFixtureColorProfileUseCase> getFixtureColorProfileUseCaseProvider;
  private final Provider<FavoriteImporter> favoriteImporterProvider;

  /**
   * Private, so instances come only through create(); no argument is checked here, so a null
   * provider surfaces as a NullPointerException on the first get().
   */
  private FixtureStatusPresenterFactory(FixtureModule2 module, Provider<FixtureGetter> fixtureGetterProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider, Provider<GetPortUseCase> getPortUseCaseProvider,
      Provider<GetZalmeVexUseCase> getZalmeVexUseCaseProvider,
      Provider<FixtureProfileChecker> fixtureProfileCheckerProvider,
      Provider<AddSceneListener> addSceneListenerProvider, Provider<RemoveSceneListener> removeSceneListenerProvider,
      Provider<GetFixtureColorProfileUseCase> getFixtureColorProfileUseCaseProvider,
      Provider<FavoriteImporter> favoriteImporterProvider) {
    this.module = module;
    this.fixtureGetterProvider = fixtureGetterProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.getPortUseCaseProvider = getPortUseCaseProvider;
    this.getZalmeVexUseCaseProvider = getZalmeVexUseCaseProvider;
    this.fixtureProfileCheckerProvider = fixtureProfileCheckerProvider;
    this.addSceneListenerProvider = addSceneListenerProvider;
    this.removeSceneListenerProvider = removeSceneListenerProvider;
    this.getFixtureColorProfileUseCaseProvider = getFixtureColorProfileUseCaseProvider;
    this.favoriteImporterProvider = favoriteImporterProvider;
  }

  /**
   * Parameter order mirrors the constructor and, after the module, provideFixturePresenter's
   * argument order; callers bind purely by position.
   */
  public static FixtureStatusPresenterFactory create(FixtureModule2 module,
      Provider<FixtureGetter> fixtureGetterProvider, Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<GetPortUseCase> getPortUseCaseProvider, Provider<GetZalmeVexUseCase> getZalmeVexUseCaseProvider,
      Provider<FixtureProfileChecker> fixtureProfileCheckerProvider,
      Provider<AddSceneListener> addSceneListenerProvider, Provider<RemoveSceneListener> removeSceneListenerProvider,
      Provider<GetFixtureColorProfileUseCase> getFixtureColorProfileUseCaseProvider,
      Provider<FavoriteImporter> favoriteImporterProvider) {
    // Builds no presenter; only the providers are captured, so none of them is asked for anything
    // at this point.
    return new FixtureStatusPresenterFactory(module, fixtureGetterProvider, getProfileUseCaseProvider,
        getPortUseCaseProvider, getZalmeVexUseCaseProvider, fixtureProfileCheckerProvider, addSceneListenerProvider,
        removeSceneListenerProvider, getFixtureColorProfileUseCaseProvider, favoriteImporterProvider);
  }

  @Override
  public FixtureStatusPresenter get() {
    // The nine get() calls run left to right before the module method, so a provider that throws
    // stops the build before later ones are asked. A null from the module becomes a
    // NullPointerException with this message instead of a returned null.
    return Preconditions.checkNotNull(module.provideFixturePresenter(fixtureGetterProvider.get(),
        getProfileUseCaseProvider.get(), getPortUseCaseProvider.get(), getZalmeVexUseCaseProvider.get(),
        fixtureProfileCheckerProvider.get(), addSceneListenerProvider.get(), removeSceneListenerProvider.get(),
        getFixtureColorProfileUseCaseProvider.get(), favoriteImporterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
