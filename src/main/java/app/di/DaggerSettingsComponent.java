/*
 * Builds AppSettingsListFragment's presenter through SettingsModule2 from four AppComponent2 use
 * cases covering app settings, the current scene and scene restore. Each value taken from
 * AppComponent2 is null-checked before the module sees it.
 */
package app.di;

import app.inject.profile.AppSettingsListFragment;
import dagger.internal.Preconditions;

/**
 * Injects AppSettingsListFragment. The presenter is made through SettingsModule2 from the use
 * cases of the AppComponent2 given to the builder, anew on every inject.
 */
public final class DaggerSettingsComponent implements SettingsComponent {
  /**
   * Final and set only by the constructor; build() has already rejected null for both fields.
   */
  private final SettingsModule2 settingsModule2;

  private final AppComponent2 appComponent;

  private DaggerSettingsComponent(SettingsModule2 settingsModule2, AppComponent2 appComponent) {
    this.settingsModule2 = settingsModule2;
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AppSettingsListFragment fragment) {
    // Arguments evaluate left to right, so a null from an earlier getter throws
    // NullPointerException before later getters run, and provideSettingsPresenter is never called.
    fragment.presenter = settingsModule2.provideSettingsPresenter(
        Preconditions.checkNotNull(appComponent.getGetAppSettingsUseCase(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getUpdateAppSettingUseCase(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getGetCurrentSceneUseCase(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getRestoreSceneUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private SettingsModule2 settingsModule2;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder settingsModule(SettingsModule2 settingsModule2) {
      // Null throws NullPointerException here instead of at build().
      this.settingsModule2 = Preconditions.checkNotNull(settingsModule2);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      // Same null rule; a repeated call replaces the stored component.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SettingsComponent build() {
      // Throws IllegalStateException naming the missing type if either setter was skipped.
      Preconditions.checkBuilderRequirement(settingsModule2, SettingsModule2.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerSettingsComponent(settingsModule2, appComponent);
    }
  }
}
