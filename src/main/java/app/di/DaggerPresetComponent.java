/*
 * Provides ImportExportFragment's presenter. The constructor delegates to initialize, which stores
 * a lambda capturing the PresetModule and AppComponent2. inject() evaluates that lambda, passing
 * the import, list-reading, export and cloud-backup collaborators to providePresetsPresenter.
 */
package app.di;

import app.inject.editor.ImportExportFragment;
import app.presets.importexport.ImportExportPresetsPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects ImportExportFragment with a presenter built by PresetModule from AppComponent2's
 * bindings; unscoped, so each inject builds a new one.
 */
public final class DaggerPresetComponent implements PresetComponent {
  /**
   * Assigned once in initialize; the component holds the module and AppComponent2 only through
   * this lambda's captures.
   */
  private Provider<ImportExportPresetsPresenter> presenterProvider;

  private DaggerPresetComponent(PresetModule presetModuleParam, AppComponent2 appComponentParam) {
    initialize(presetModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final PresetModule presetModuleParam,
      final AppComponent2 appComponentParam) {
    // The four getters run inside the lambda, so they are called on each inject rather than once
    // at build time, and they bind to the module method by this positional order.
    this.presenterProvider = () -> presetModuleParam.providePresetsPresenter(
        appComponentParam.getImportPresetsUseCase(),
        appComponentParam.getPresetListReader(),
        appComponentParam.getPresetExporter(),
        appComponentParam.getBackupPresetsToCloudUseCase());
  }

  @Override
  public void inject(ImportExportFragment fragment) {
    fragment.presenter = presenterProvider.get();
  }

  public static final class Builder {
    private PresetModule presetModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder presetModule(PresetModule presetModule) {
      // A null argument throws NullPointerException here, before build() runs.
      this.presetModule = Preconditions.checkNotNull(presetModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PresetComponent build() {
      // Fails with IllegalStateException when a setter was skipped.
      Preconditions.checkBuilderRequirement(presetModule, PresetModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerPresetComponent(presetModule, appComponent);
    }
  }
}
