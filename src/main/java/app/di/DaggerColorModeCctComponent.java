/*
 * Makes a presenter for ColorModeCctFragment from a ColorControlModule and an AppComponent2, which
 * the builder must both receive before build() succeeds. The component stores only those two
 * references and reads them anew on each inject. Two injects on one component therefore get
 * whatever the module and AppComponent2 return at the time of each call.
 */
package app.di;

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct.ColorModeCctFragment;
import dagger.internal.Preconditions;

/**
 * Injects ColorModeCctFragment: the presenter from ColorControlModule with the use cases of the AppComponent2
 * given to the builder, anew on every inject.
 */
public final class DaggerColorModeCctComponent implements ColorModeCctComponent {
  private final ColorControlModule module;

  private final AppComponent2 app;

  private DaggerColorModeCctComponent(ColorControlModule module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ColorModeCctFragment fragment) {
    // The swatch binder is assigned before the presenter. If any getter below throws, the fragment
    // keeps the new swatchHelper but not a new presenter.
    fragment.swatchHelper = app.getColorSwatchBinder();
    // These fourteen getters are called eagerly, left to right, as argument evaluation before
    // provideColorControlPresenter runs. A getter that throws stops the call before the module is
    // reached.
    fragment.presenter = module.provideColorControlPresenter(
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
    private ColorControlModule module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder module(ColorControlModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public ColorModeCctComponent build() {
      // Checked in this order, so with both parts unset the error names ColorControlModule first.
      Preconditions.checkBuilderRequirement(module, ColorControlModule.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerColorModeCctComponent(module, app);
    }
  }
}
