/*
 * Equips the color control sidebar fragment. The Builder takes a LiveSyncModule and an
 * AppComponent2, and build() refuses to proceed unless both are present. Each inject() reads the
 * swatch binder and nineteen collaborators from AppComponent2, passing the nineteen positionally
 * to the module's createLiveSyncPresenter.
 */
package app.di;

import app.colorcontrol.sidebar.ColorControlSidebarFragment;
import dagger.internal.Preconditions;

/**
 * Injects ColorControlSidebarFragment: the presenter from LiveSyncModule with the use cases of the
 * AppComponent2 given to the builder, anew on every inject, and the swatch binder.
 */
public final class DaggerLiveSyncComponent implements LiveSyncComponent {
  private final LiveSyncModule module;

  private final AppComponent2 app;

  private DaggerLiveSyncComponent(LiveSyncModule module, AppComponent2 app) {
    this.module = module;
    this.app = app;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ColorControlSidebarFragment fragment) {
    fragment.swatchHelper = app.getColorSwatchBinder();
    // Arguments are evaluated left to right and bound by position, so this order must match
    // createLiveSyncPresenter's parameter list; every getter runs eagerly on each inject.
    fragment.presenter = module.createLiveSyncPresenter(
        app.getAddSceneListener(),
        app.getAddColorInformationListener(),
        app.getGetColorInformationForColorControllableUseCase(),
        app.getUnassignedFixtureProvider(),
        app.getRemoveSceneListener(),
        app.getRemoveColorInformationListener(),
        app.getGetGroupsForSceneUseCase(),
        app.getGetGroupIsEmptyUseCase(),
        app.getGetAppSettingUseCase(),
        app.getWaitForCurrentSceneUseCase(),
        app.getSceneRepository(),
        app.getControlSceneUseCase(),
        app.getUpdateAppSettingUseCase(),
        app.getGetFixturesForColorControllablesUseCase(),
        app.getColorConverter(),
        app.getGetProfileUseCase(),
        app.getStateStore(),
        app.getSelectionStore(),
        app.getNavigator());
  }

  public static final class Builder {
    private LiveSyncModule module;

    private AppComponent2 app;

    private Builder() {
    }

    public Builder liveSyncModule(LiveSyncModule module) {
      // A null module throws NullPointerException at once instead of waiting for build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent2 app) {
      // Same null rule as the module setter; calling it again replaces the stored component.
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    public LiveSyncComponent build() {
      // Either missing setter makes build() throw IllegalStateException naming the absent type.
      Preconditions.checkBuilderRequirement(module, LiveSyncModule.class);
      Preconditions.checkBuilderRequirement(app, AppComponent2.class);
      return new DaggerLiveSyncComponent(module, app);
    }
  }
}
