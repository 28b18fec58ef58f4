/*
 * Gives each DiscoveryFragment injected by one component the same presenter. The constructor keeps
 * no fields of its own. It hands both parts to initialize, which captures them in a lambda wrapped
 * by DoubleCheck. The lambda asks FixtureListModule for a presenter built from twenty
 * AppComponent2 bindings, but only on the first presenterProvider.get(). Every later inject reuses
 * the cached result.
 */
package app.di;

import app.inject.upload.DiscoveryFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import fixture.details.DiscoveryPresenter;
import javax.inject.Provider;

/**
 * Injects DiscoveryFragment. FixtureListModule builds the presenter from the bindings that
 * AppComponent2 exposes; the presenter is made once per component.
 */
public final class DaggerColorPickerComponent implements ColorPickerComponent {
  /**
   * Set once by initialize during construction and never reassigned; inject depends on it being
   * non-null.
   */
  private Provider<DiscoveryPresenter> presenterProvider;

  private DaggerColorPickerComponent(FixtureListModule fixtureListModule, AppComponent2 appComponent) {
    initialize(fixtureListModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final FixtureListModule module, final AppComponent2 app) {
    // DoubleCheck runs this lambda at most once, even if get() is called from several threads, and
    // caches what it returns. If the module returns null, checkNotNull throws NullPointerException
    // with the given message and nothing is cached. The next get() then runs the lambda again.
    this.presenterProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
        module.provideFixtureListPresenter(app.getWaitForCurrentSceneUseCase(), app.getUpdateFixtureUseCase(),
            app.getConnectedFixtureProvider(), app.getBlinkUseCase(), app.getStopAllFixturesBlinkingUseCase(),
            app.getSceneFixtureFilter(), app.getZalmeVexLoader(), app.getGetZalmeVexUseCase(),
            app.getLightSettingsUpdater(), app.getZalmeVexFixtureProvider(),
            app.getReloadSettingsFromFixtureUseCase(), app.getGetAppSettingUseCase(),
            app.getDeleteZalmeVexUseCase(), app.getGetProfileUseCase(), app.getFixtureProfileChecker(),
            app.getGetDradaNixNodesForSceneUseCase(), app.getGetPortsForZalmeVexUseCase(), app.getNavigator(),
            app.getFixturesDeactivator(), app.getFixtureDeleter()),
        "Cannot return null from a non-@Nullable @Provides method"));
  }

  @Override
  public void inject(DiscoveryFragment fragment) {
    // Delivered through the fragment's setter. A second inject on the same component passes the
    // cached instance again instead of a new one.
    fragment.setPresenter(presenterProvider.get());
  }

  public static final class Builder {
    private FixtureListModule fixtureListModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder fixtureListModule(FixtureListModule fixtureListModule) {
      this.fixtureListModule = Preconditions.checkNotNull(fixtureListModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both setters must have been called; otherwise IllegalStateException names FixtureListModule
     * before AppComponent2.
     */
    public ColorPickerComponent build() {
      Preconditions.checkBuilderRequirement(fixtureListModule, FixtureListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerColorPickerComponent(fixtureListModule, appComponent);
    }
  }
}
