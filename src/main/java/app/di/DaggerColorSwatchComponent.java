/*
 * Builds LooksFragment's presenter from a LookModule and an AppComponent2 that the builder must
 * both receive. The constructor keeps no fields apart from the provider. It passes both parts to
 * initialize, which captures them in a lambda calling provideLookPresenter with eighteen
 * AppComponent2 bindings. inject calls that lambda, so a component can serve any number of
 * fragments without sharing presenters between them.
 */
package app.di;

import app.inject.timeline.LooksFragment;
import app.presentation.looks.LooksPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects LooksFragment with a presenter built by LookModule from AppComponent2's bindings;
 * unscoped, so each inject builds a new one.
 */
public final class DaggerColorSwatchComponent implements ColorSwatchComponent {
  /**
   * Assigned once during construction; it holds the only references to the module and
   * AppComponent2.
   */
  private Provider<LooksPresenter> presenterProvider;

  private DaggerColorSwatchComponent(LookModule lookModuleParam, AppComponent2 appComponentParam) {
    initialize(lookModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final LookModule lookModuleParam, final AppComponent2 appComponentParam) {
    // The eighteen getters are evaluated inside the lambda, in argument order, on each get() and
    // not at construction. A getter that throws aborts that inject and leaves the fragment's
    // presenter unchanged.
    this.presenterProvider = () -> lookModuleParam.provideLookPresenter(
        appComponentParam.getSaveLookUseCase(),
        appComponentParam.getAddSceneListener(),
        appComponentParam.getWaitForCurrentSceneUseCase(),
        appComponentParam.getCreateLookUseCase(),
        appComponentParam.getApplyLookUseCase(),
        appComponentParam.getOverwriteLookUseCase(),
        appComponentParam.getGetLooksForSceneUseCase(),
        appComponentParam.getGetAppSettingUseCase(),
        appComponentParam.getDeleteLookUseCase(),
        appComponentParam.getUpdateAppSettingUseCase(),
        appComponentParam.getGetColorInformationListUseCase(),
        appComponentParam.getGetColorModeChangesUseCase(),
        appComponentParam.getSetColorControllablesEnabledUseCase(),
        appComponentParam.getStateStore(),
        appComponentParam.getGetColorControllablesForSceneUseCase(),
        appComponentParam.getSceneCollisionProvider(),
        appComponentParam.getCollisionResultProvider(),
        appComponentParam.getCollisionApplier());
  }

  @Override
  public void inject(LooksFragment fragment) {
    // Replaces any presenter this fragment already held with the freshly built one.
    fragment.presenter = presenterProvider.get();
  }

  public static final class Builder {
    private LookModule lookModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder lookModule(LookModule lookModule) {
      this.lookModule = Preconditions.checkNotNull(lookModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both parts are required; the check for LookModule runs before the one for AppComponent2, and
     * each throws IllegalStateException naming its class.
     */
    public ColorSwatchComponent build() {
      Preconditions.checkBuilderRequirement(lookModule, LookModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerColorSwatchComponent(lookModule, appComponent);
    }
  }
}
