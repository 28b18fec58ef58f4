/*
 * Builds EccFragment's presenter on demand from a ColorControllableModule and an AppComponent2.
 * Call builder(), give it both parts in any order, then call build(), which refuses to finish
 * until both are set. The component keeps the two references in final fields and reads them on
 * each inject call. It caches nothing between calls, so the builder's two references are its only
 * state.
 */
package app.di;

import app.inject.library.summary.EccFragment;
import dagger.internal.Preconditions;

/**
 * Injects EccFragment: the presenter through ProviderFactory from the use cases of the AppComponent2 given
 * to the builder, anew on every inject.
 */
public final class DaggerColorControllableComponent implements ColorControllableComponent {
  /**
   * Held for the component's lifetime and passed as the first argument to ProviderFactory on every
   * inject.
   */
  private final ColorControllableModule module;

  private final AppComponent2 app;

  private DaggerColorControllableComponent(ColorControllableModule module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(EccFragment fragment) {
    // Each app::getX reference is a deferred getter, so AppComponent2 is asked for a dependency
    // only when ProviderFactory invokes that reference. get() is then called at once, and its
    // result goes straight into the fragment's presenter field.
    fragment.presenter = new ProviderFactory(module,
        app::getWaitForCurrentSceneUseCase,
        app::getGetColorControllableOrThrowUseCase,
        app::getFixtureSettingPresenceChecker,
        app::getGetIsCurrentSettingForColorControllableUseCase,
        app::getUpdateColorControllableSettingsUseCase,
        app::getGetParametersUseCase,
        app::getParameterChangeHandler,
        app::getGetColorInformationForColorControllableUseCase,
        app::getSendColorInformationId,
        app::getControlColorControllablesUseCase,
        app::getGetSettingOptionForColorControllablesUseCase,
        app::getGetColorModeForColorInformationUseCase,
        app::getStateStore,
        app::getColorModeFactory,
        app::getColorConverter,
        app::getSelectionStore,
        app::getNavigator,
        app::getSceneCollisionProvider,
        app::getCollisionResultProvider,
        app::getCollisionApplier).get();
  }

  public static final class Builder {
    private ColorControllableModule module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder colorControllableModule(ColorControllableModule module) {
      // A null argument throws NullPointerException here, at the setter, rather than later in
      // build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder component(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public ColorControllableComponent build() {
      // The checks run in this order, so when both parts are missing the error names
      // ColorControllableModule.
      Preconditions.checkBuilderRequirement(module, ColorControllableModule.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerColorControllableComponent(module, app);
    }
  }
}
