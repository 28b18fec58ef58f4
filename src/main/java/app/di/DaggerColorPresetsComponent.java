/*
 * Builds PresetsFragment's two dependencies from a ColorPresetsModule and an AppComponent2, both
 * required by build(). The constructor stores AppComponent2 in a field and also captures both
 * parts in a provider lambda. Each inject first asks that lambda for a presenter, which runs the
 * module with sixteen AppComponent2 bindings, then reads the colour converter directly from
 * AppComponent2.
 */
package app.di;

import app.inject.editor.PresetsFragment;
import app.sort.view.PresetsPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects PresetsFragment. The presenter binding is unscoped, so every inject builds a new
 * PresetsPresenter from ColorPresetsModule and AppComponent2's bindings.
 */
public final class DaggerColorPresetsComponent implements ColorPresetsComponent {
  /**
   * Kept as a field because inject reads getColorConverter from it on every call; the module
   * itself is held only by the lambda.
   */
  private final AppComponent2 appComponent;

  /**
   * Set once in initialize. It is a plain lambda with no caching, so each get() calls
   * createColorPresetsPresenter again.
   */
  private Provider<PresetsPresenter> presenterProvider;

  private DaggerColorPresetsComponent(ColorPresetsModule colorPresetsModuleParam,
      AppComponent2 appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(colorPresetsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ColorPresetsModule colorPresetsModuleParam,
      final AppComponent2 appComponentParam) {
    // All sixteen arguments are read from AppComponent2 at get() time, in order. Values that
    // change in AppComponent2 between injects therefore reach later presenters.
    this.presenterProvider = () -> colorPresetsModuleParam.createColorPresetsPresenter(
        appComponentParam.getGetColorControllableOrThrowUseCase(),
        appComponentParam.getPresetCreator(),
        appComponentParam.getSavePresetUseCase(),
        appComponentParam.getApplyPresetUseCase(),
        appComponentParam.getPresetExporter(),
        appComponentParam.getGetAppSettingUseCase(),
        appComponentParam.getUpdateAppSettingUseCase(),
        appComponentParam.getPresetListReader(),
        appComponentParam.isPresetApplicableUseCase(),
        appComponentParam.getPresetDeleter(),
        appComponentParam.getGetColorModeChangesUseCase(),
        appComponentParam.getBackupPresetsToCloudUseCase(),
        appComponentParam.getGetParametersUseCase(),
        appComponentParam.getGetColorModeUseCase(),
        appComponentParam.getColorModeFactory(),
        appComponentParam.getSelectionStore());
  }

  @Override
  public void inject(PresetsFragment presetsFragment) {
    presetsFragment.presenter = presenterProvider.get();
    // If getColorConverter returns null, NullPointerException is thrown after the presenter has
    // already been assigned, so the fragment ends up with a new presenter but no colorUtil.
    presetsFragment.colorUtil = Preconditions.checkNotNull(appComponent.getColorConverter(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private ColorPresetsModule colorPresetsModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder colorPresetsModule(ColorPresetsModule colorPresetsModule) {
      this.colorPresetsModule = Preconditions.checkNotNull(colorPresetsModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ColorPresetsComponent build() {
      Preconditions.checkBuilderRequirement(colorPresetsModule, ColorPresetsModule.class);
      // Fails with IllegalStateException naming whichever required part was not set,
      // ColorPresetsModule first.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerColorPresetsComponent(colorPresetsModule, appComponent);
    }
  }
}
