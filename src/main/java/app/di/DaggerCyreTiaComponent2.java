/*
 * Gives CyreTiaFragment one presenter per component, built from CyreTiaModule2 together with a
 * StartAddressPresenter from FixtureUniverseModule. The builder requires all three parts, which
 * build() checks. The constructor then wires everything inline, keeping only the memoized
 * presenter provider. The start-address provider is local and reached only through the presenter
 * lambda, so both presenters are created together on the first inject.
 */
package app.di;

import app.cyretia.presenter.CyreTiaPresenter;
import app.fixture.settings.CyreTiaFragment;
import app.presenter.startaddress.StartAddressPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects CyreTiaFragment: CyreTiaModule2's presenter gets the start address presenter that
 * FixtureUniverseModule makes for the same fragment.
 */
public final class DaggerCyreTiaComponent2 implements CyreTiaComponent2 {
  /**
   * A DoubleCheck provider, so every inject on this component gets the same CyreTiaPresenter.
   */
  private Provider<CyreTiaPresenter> presenterProvider;

  @SuppressWarnings("unchecked")
  private DaggerCyreTiaComponent2(final CyreTiaModule2 cyreTiaModule2,
      FixtureUniverseModule fixtureUniverseModule, final AppComponent2 app) {
    // ViewModelFactory receives four deferred getters and is not stored in a field. The lambda
    // below is its only user.
    final Provider<StartAddressPresenter> startAddressPresenterProvider = ViewModelFactory.create(
        fixtureUniverseModule, app::getFixtureInfoFactory, app::getUniverseFixtureProvider,
        app::getFavoriteRepository, app::getFixtureAddressFinder);
    // Runs at most once, on the first get(). startAddressPresenterProvider.get() is called inside
    // it, so a StartAddressPresenter is requested only at that point. getFixtureInfoFactory feeds
    // both presenters. A null from providePresenter throws NullPointerException, and the next
    // get() retries.
    this.presenterProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
        cyreTiaModule2.providePresenter(app.getFixtureGetter(), app.getGetSceneUseCase(),
            app.getGetCommonCyreTiaUseCase(), app.getSetColorControllablesEnabledUseCase(),
            app.getUpdateStartAddressUseCase(), app.getUpdateColorControllableSettingsUseCase(),
            app.getGetProfileUseCase(), app.getFixtureInfoFactory(), app.getAddSceneListener(),
            app.getRemoveSceneListener(), startAddressPresenterProvider.get(), app.getDeviceRepository()),
        "Cannot return null from a non-@Nullable @Provides method"));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(CyreTiaFragment cyreTiaFragment) {
    // Repeated injects pass the same cached presenter to the setter.
    cyreTiaFragment.setPresenter(presenterProvider.get());
  }

  public static final class Builder {
    private CyreTiaModule2 cyreTiaModule2;

    private FixtureUniverseModule fixtureUniverseModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder cyreTiaModule2(CyreTiaModule2 cyreTiaModule2) {
      this.cyreTiaModule2 = Preconditions.checkNotNull(cyreTiaModule2);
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
     * All three parts must be set. The order of the checks decides which missing class the
     * IllegalStateException names.
     */
    public CyreTiaComponent2 build() {
      Preconditions.checkBuilderRequirement(cyreTiaModule2, CyreTiaModule2.class);
      Preconditions.checkBuilderRequirement(fixtureUniverseModule, FixtureUniverseModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerCyreTiaComponent2(cyreTiaModule2, fixtureUniverseModule, appComponent);
    }
  }
}
