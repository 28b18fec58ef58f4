/*
 * Gives SceneFragment a presenter built by SceneModule from twenty-four AppComponent2 bindings.
 * The builder takes the two parts in any order, and build() checks both before the constructor
 * runs. The constructor hands them to initialize, which stores a plain lambda as the provider. The
 * lambda is not memoized, so every inject runs providePresenter and all twenty-four getters again.
 */
package app.di;

import app.inject.compare.SceneFragment;
import app.presets.detail.ScenePresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects SceneFragment. The presenter is made through SceneModule; every use case it takes comes
 * from the AppComponent2 given to the builder.
 */
public final class DaggerColorPickerComponent2 implements ColorPickerComponent2 {
  /**
   * Assigned once during construction; the lambda it holds is the only place the module and
   * AppComponent2 are kept.
   */
  private Provider<ScenePresenter> scenePresenterProvider;

  private DaggerColorPickerComponent2(SceneModule sceneModule, AppComponent2 appComponent) {
    this.initialize(sceneModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unscoped, as SceneModule binds it: each get() makes a new presenter, which connects the light
   * controller on creation.
   */
  private void initialize(final SceneModule sceneModule, final AppComponent2 appComponent) {
    // The getters sit inside the lambda body, so none are called at construction. They run in
    // argument order on every get(), and a throwing getter means no presenter is made for that
    // inject.
    this.scenePresenterProvider = () -> sceneModule.providePresenter(
        appComponent.getGetSceneUseCase(),
        appComponent.getAddSceneListener(),
        appComponent.getAddConnectionListener(),
        appComponent.getAddColorInformationListener(),
        appComponent.getRemoveSceneListener(),
        appComponent.getRemoveConnectionListener(),
        appComponent.getRemoveColorInformationListener(),
        appComponent.getSelectSceneUseCase(),
        appComponent.getWaitForCurrentSceneUseCase(),
        appComponent.getSceneSelectedFixtureProvider(),
        appComponent.getSceneFixtureFilter(),
        appComponent.getGetAppSettingUseCase(),
        appComponent.getGetCurrentSceneUseCase(),
        appComponent.getControlSceneUseCase(),
        appComponent.getGetProjectUseCase(),
        appComponent.getUpdateSceneUseCase(),
        appComponent.getUpdateCurrentSceneUseCase(),
        appComponent.getRestoreSceneUseCase(),
        appComponent.getBackupSceneToCloudUseCase(),
        appComponent.getFixtureController(),
        appComponent.getGetColorControllablesForSceneUseCase(),
        appComponent.getSetColorControllablesEnabledUseCase(),
        appComponent.getUpdateProjectUseCase(),
        appComponent.getNavigator());
  }

  @Override
  public void inject(SceneFragment sceneFragment) {
    // Written straight into the fragment's field, replacing any presenter an earlier inject on
    // this fragment set.
    sceneFragment.presenter = scenePresenterProvider.get();
  }

  public static final class Builder {
    private SceneModule sceneModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The setter order does not matter; build() checks SceneModule first, then AppComponent2.
     */
    public Builder sceneModule(SceneModule sceneModule) {
      this.sceneModule = Preconditions.checkNotNull(sceneModule);
      return this;
    }

    public ColorPickerComponent2 build() {
      Preconditions.checkBuilderRequirement(sceneModule, SceneModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerColorPickerComponent2(sceneModule, appComponent);
    }
  }
}
