/*
 * Builds GenericColorModeFragment's dependencies from a ColorModeModule and an AppComponent2 that
 * the builder must both hold before build() returns. The component stores the pair in final fields
 * and caches nothing. Each inject sets the swatch binder and then asks the module for a presenter,
 * passing thirteen values it takes from AppComponent2 at that moment.
 */
package app.di;

import app.inject.library.detail.filter.GenericColorModeFragment;
import dagger.internal.Preconditions;

/**
 * Injects GenericColorModeFragment: the presenter from ColorModeModule with the use cases of the AppComponent2
 * given to the builder, anew on every inject.
 */
public final class DaggerColorModeGenericComponent implements ColorModeComponent {
  private final ColorModeModule module;

  private final AppComponent2 app;

  private DaggerColorModeGenericComponent(ColorModeModule module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(GenericColorModeFragment fragment) {
    // Assigned first, so a throwing getter in the next statement leaves the fragment with a binder
    // but no new presenter.
    fragment.swatchHelper = app.getColorSwatchBinder();
    // All thirteen getters run in argument order before provideColorModePresenter is entered.
    // Whatever the module returns is assigned unchecked.
    fragment.presenter = module.provideColorModePresenter(
        app.getGetColorControllableOrThrowUseCase(),
        app.getColorModeQueryUseCase(),
        app.getGetParametersUseCase(),
        app.getFixtureSettingPresenceChecker(),
        app.getUpdateColorInformationUseCase(),
        app.getSendColorInformationId(),
        app.getControlColorControllablesUseCase(),
        app.getParameterChangeHandler(),
        app.getGetColorModeForColorInformationUseCase(),
        app.getGetColorInformationForColorControllableUseCase(),
        app.getStateStore(),
        app.getSelectionStore(),
        app.getNavigator());
  }

  public static final class Builder {
    private ColorModeModule module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder colorModeModule(ColorModeModule module) {
      // Null is rejected at once with NullPointerException; build() only checks that the setter
      // was called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder component(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public ColorModeComponent build() {
      // Throws IllegalStateException naming the missing class; ColorModeModule is checked first.
      Preconditions.checkBuilderRequirement(module, ColorModeModule.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerColorModeGenericComponent(module, app);
    }
  }
}
