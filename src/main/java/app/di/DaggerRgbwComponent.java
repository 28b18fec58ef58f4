/*
 * Fills RgbwColorModeFragment's swatchHelper, colorUtil and presenter from a ColorModeModule3 and
 * an AppComponent2 set on the Builder. inject() reads the two helpers directly, then calls
 * providePresenter with eighteen collaborators. The first five are extra; the other thirteen are
 * the same ones, in the same order, that the HSI component hands ProviderFactory2.
 */
package app.di;

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw.RgbwColorModeFragment;
import dagger.internal.Preconditions;

/**
 * Injects RgbwColorModeFragment: the presenter from ColorModeModule3 with the use cases of the AppComponent2
 * given to the builder, anew on every inject.
 */
public final class DaggerRgbwComponent implements RgbwComponent {
  private final ColorModeModule3 module;

  private final AppComponent2 app;

  private DaggerRgbwComponent(ColorModeModule3 module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(RgbwColorModeFragment fragment) {
    fragment.swatchHelper = app.getColorSwatchBinder();
    // getColorConverter is called twice per inject, here and as the presenter's first argument;
    // whether both calls return one object depends on AppComponent2's binding.
    fragment.colorUtil = app.getColorConverter();
    // Arguments bind to providePresenter's parameters by position, and every getter runs again on
    // each inject.
    fragment.presenter = module.providePresenter(
        app.getColorConverter(),
        app.getGetIsCurrentSettingForColorControllableUseCase(),
        app.getUpdateColorControllableSettingsUseCase(),
        app.getGetSettingOptionForColorControllablesUseCase(),
        app.getGetCommonRangeParameterUseCase(),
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
    private ColorModeModule3 module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder module(ColorModeModule3 module) {
      // Null throws NullPointerException at once; a repeat call replaces the stored module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public RgbwComponent build() {
      // Throws IllegalStateException if a setter was skipped.
      Preconditions.checkBuilderRequirement(module, ColorModeModule3.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerRgbwComponent(module, app);
    }
  }
}
