/*
 * Gives AddFixtureManuallyFragment one presenter per component from ProfileModule, wired to a
 * StartAddressPresenter source from FixtureUniverseModule. The builder requires all three parts
 * before build() runs the constructor. The constructor builds the start-address provider first,
 * then hands that provider, not an instance, to ProvideCaptureUseCaseFactory along with thirteen
 * deferred AppComponent2 getters. DoubleCheck caches the first result, so later injects reuse it.
 */
package app.di;

import app.fixture.addmanually.AddFixtureManuallyView;
import app.fixture.manual.AddFixtureManuallyFragment;
import app.presenter.startaddress.StartAddressPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects AddFixtureManuallyFragment: ProfileModule's presenter gets the start address presenter
 * that FixtureUniverseModule makes for the same fragment.
 */
public final class DaggerFixtureUniverseComponent implements FixtureUniverseComponent {
  /**
   * Typed as AddFixtureManuallyView, the type setPresenter receives; memoized by DoubleCheck.
   */
  private Provider<AddFixtureManuallyView> presenterProvider;

  @SuppressWarnings("unchecked")
  private DaggerFixtureUniverseComponent(ProfileModule profileModule,
      FixtureUniverseModule fixtureUniverseModule, AppComponent2 app) {
    // Must be built before the next statement, which passes this provider in as the last factory
    // argument.
    Provider<StartAddressPresenter> startAddressPresenterProvider = ViewModelFactory.create(fixtureUniverseModule,
        app::getFixtureInfoFactory, app::getUniverseFixtureProvider, app::getFavoriteRepository,
        app::getFixtureAddressFinder);
    // Only provider objects are passed here, so no AppComponent2 getter and no start-address get()
    // runs at construction. They run when the factory resolves them during the first
    // presenterProvider.get().
    this.presenterProvider = DoubleCheck.provider(ProvideCaptureUseCaseFactory.create(profileModule,
        app::getDeviceRepository, app::getGetDradaNixNodesForSceneUseCase, app::getWaitForCurrentSceneUseCase,
        app::getFixtureGroupUpdater, app::getLabeled, app::getGetPortsForZalmeVexUseCase,
        app::getCreateColorInformationUseCase, app::getCreateColorModeUseCase, app::getParameterStore,
        app::getCyreTiaService, app::getPortFixtureProvider, app::getGetPrefer16BitModeUseCase,
        app::getControlColorControllablesUseCase, startAddressPresenterProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AddFixtureManuallyFragment fragment) {
    // The first inject triggers construction of the presenter, and each later inject on this
    // component receives that same object.
    fragment.setPresenter(presenterProvider.get());
  }

  public static final class Builder {
    private ProfileModule profileModule;

    private FixtureUniverseModule fixtureUniverseModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder profileModule(ProfileModule profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
      return this;
    }

    public Builder fixtureUniverseModule(FixtureUniverseModule fixtureUniverseModule) {
      this.fixtureUniverseModule = Preconditions.checkNotNull(fixtureUniverseModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException for the first unset part, in the order ProfileModule,
     * FixtureUniverseModule, AppComponent2.
     */
    public FixtureUniverseComponent build() {
      Preconditions.checkBuilderRequirement(profileModule, ProfileModule.class);
      Preconditions.checkBuilderRequirement(fixtureUniverseModule, FixtureUniverseModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerFixtureUniverseComponent(profileModule, fixtureUniverseModule, appComponent);
    }
  }
}
