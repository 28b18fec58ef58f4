/*
 * Supplies PlotFragment with a presenter. initialize wraps the call to
 * SceneListModule.provideSceneListPresenter in DoubleCheck.provider, so the eighteen AppComponent2
 * getters and the module run only on the first get(). Later calls on the same component return
 * that first result, while a component fresh from the Builder starts with nothing built.
 */
package app.di;

import app.inject.slideshow.PlotFragment;
import app.presentation.plot.PlotPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects PlotFragment. The presenter is built by SceneListModule from AppComponent2's bindings and
 * cached once per instance of this component.
 */
public final class DaggerProfileComponent implements ProfileComponent {
  /**
   * Set once by initialize; the module and AppComponent2 are not stored as fields, only captured
   * by the wrapped lambda.
   */
  private Provider<PlotPresenter> presenterProvider;

  private DaggerProfileComponent(SceneListModule sceneListModuleParam, AppComponent2 appComponentParam) {
    initialize(sceneListModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final SceneListModule sceneListModuleParam,
      final AppComponent2 appComponentParam) {
    // DoubleCheck uses double-checked locking, so concurrent first calls still build one
    // presenter; if the lambda throws, nothing is cached and the next get() tries again. Arguments
    // bind by position to the module method's parameters.
    this.presenterProvider = DoubleCheck.provider(() -> sceneListModuleParam.provideSceneListPresenter(
        appComponentParam.getAddSceneListener(),
        appComponentParam.getRemoveSceneListener(),
        appComponentParam.getWaitForCurrentSceneUseCase(),
        appComponentParam.getPlotNameReader(),
        appComponentParam.getGetGroupsForSceneUseCase(),
        appComponentParam.getUnassignedFixtureProvider(),
        appComponentParam.getGetGroupIsEmptyUseCase(),
        appComponentParam.getGetColorInformationForColorControllableUseCase(),
        appComponentParam.getGetColorModeForColorInformationUseCase(),
        appComponentParam.getGetParametersUseCase(),
        appComponentParam.getGroupSelectedFixtureProvider(),
        appComponentParam.getUpdateSceneUseCase(),
        appComponentParam.getUpdateColorControllableUseCase(),
        appComponentParam.getColorModeFactory(),
        appComponentParam.getFixtureUiMapper(),
        appComponentParam.getSelectionStore(),
        appComponentParam.getGetAppSettingUseCase(),
        appComponentParam.getNavigator()));
  }

  @Override
  public void inject(PlotFragment fragment) {
    // Two fragments injected by the same component receive the identical presenter object.
    fragment.presenter = presenterProvider.get();
  }

  public static final class Builder {
    private SceneListModule sceneListModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder sceneListModule(SceneListModule sceneListModule) {
      this.sceneListModule = Preconditions.checkNotNull(sceneListModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ProfileComponent build() {
      // Throws IllegalStateException if either setter was skipped; the setters themselves reject
      // null with NullPointerException.
      Preconditions.checkBuilderRequirement(sceneListModule, SceneListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerProfileComponent(sceneListModule, appComponent);
    }
  }
}
