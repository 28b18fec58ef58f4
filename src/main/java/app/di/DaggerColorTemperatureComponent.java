/*
 * Sets up ColorTemperatureFragment from a ColorControlModule3 and an AppComponent2, which the
 * builder must hold before build() constructs the component. Both are kept in final fields, and
 * nothing else is stored. Each inject sets the swatch binder, then creates a new factory from the
 * module and thirteen deferred AppComponent2 getters and calls get() on it straight away.
 */
package app.di;

import app.colorcontrol.colortemperature.ColorTemperatureFragment;
import dagger.internal.Preconditions;

/**
 * Injects the bi-colour ColorTemperatureFragment: the presenter through ProvidesCoordinatorFactory from the use
 * cases of the AppComponent2 given to the builder, anew on every inject.
 */
public final class DaggerColorTemperatureComponent implements ColorControlComponent2 {
  private final ColorControlModule3 module;

  private final AppComponent2 app;

  private DaggerColorTemperatureComponent(ColorControlModule3 module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ColorTemperatureFragment fragment) {
    // Set before the presenter, so it is already in place if the factory call below throws.
    fragment.swatchHelper = app.getColorSwatchBinder();
    // The app::getX references delay each AppComponent2 lookup until ProvidesCoordinatorFactory
    // invokes it. The factory object is used once and discarded after get().
    fragment.presenter = ProvidesCoordinatorFactory.create(module,
        app::getGetColorControllableOrThrowUseCase,
        app::getColorModeQueryUseCase,
        app::getGetParametersUseCase,
        app::getFixtureSettingPresenceChecker,
        app::getUpdateColorInformationUseCase,
        app::getSendColorInformationId,
        app::getControlColorControllablesUseCase,
        app::getParameterChangeHandler,
        app::getGetColorModeForColorInformationUseCase,
        app::getGetColorInformationForColorControllableUseCase,
        app::getStateStore,
        app::getSelectionStore,
        app::getNavigator).get();
  }

  public static final class Builder {
    private ColorControlModule3 module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder module(ColorControlModule3 module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Rejects null immediately with NullPointerException.
     */
    public Builder dependencies(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public ColorControlComponent2 build() {
      // IllegalStateException if either part is unset, with ColorControlModule3 checked first.
      Preconditions.checkBuilderRequirement(module, ColorControlModule3.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerColorTemperatureComponent(module, app);
    }
  }
}
