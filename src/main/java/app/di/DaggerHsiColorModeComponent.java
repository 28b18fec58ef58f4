/*
 * Wires the HSI color mode fragment. A Builder collects a HsiColorModeModule and an AppComponent2,
 * and build() verifies both before calling the private constructor. inject() then fills the
 * fragment's swatchHelper and presenter from the two stored objects, and nothing is cached between
 * inject calls.
 */
package app.di;

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi.HSIColorModeFragment;
import dagger.internal.Preconditions;

/**
 * Injects HSIColorModeFragment: the presenter through ProviderFactory2 from the use cases of the AppComponent2
 * given to the builder, anew on every inject.
 */
public final class DaggerHsiColorModeComponent implements HsiColorModeComponent {
  private final HsiColorModeModule module;

  private final AppComponent2 app;

  private DaggerHsiColorModeComponent(HsiColorModeModule module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(HSIColorModeFragment fragment) {
    fragment.swatchHelper = app.getColorSwatchBinder();
    // Method references defer each AppComponent2 getter until ProviderFactory2's provider asks for
    // it; the trailing get() then builds the presenter at once, and the provider object is not
    // kept.
    fragment.presenter = ProviderFactory2.create(module,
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
    private HsiColorModeModule module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder hsiColorModeModule(HsiColorModeModule module) {
      // checkNotNull throws NullPointerException here, so a null module fails at this setter
      // rather than at build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent2 app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public HsiColorModeComponent build() {
      // Throws IllegalStateException if the matching setter was never called; the setters may run
      // in any order, and a repeated call replaces the earlier value.
      Preconditions.checkBuilderRequirement(module, HsiColorModeModule.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerHsiColorModeComponent(module, app);
    }
  }
}
