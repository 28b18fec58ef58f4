/*
 * Sets MasterIntensityFragment's presenter and stringUtil. The constructor keeps the AppComponent2
 * and a lambda that calls the module's factory with three scene use cases. inject() runs that
 * lambda and then separately reads the bytes codec.
 */
package app.di;

import app.inject.viewer.MasterIntensityFragment;
import app.ui.intensity.MasterIntensityPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects MasterIntensityFragment. The presenter is made through MasterIntensityModule; the scene
 * use cases and the codec come from the AppComponent2 given to the builder.
 */
public final class DaggerMasterIntensityComponent implements MasterIntensityComponent {
  /**
   * Kept because inject reads the codec from it later; the module is reachable only through the
   * lambda's capture.
   */
  private final AppComponent2 appComponent;

  private Provider<MasterIntensityPresenter> presenterProvider;

  private DaggerMasterIntensityComponent(MasterIntensityModule module, AppComponent2 appComponent) {
    this.appComponent = appComponent;
    // Not wrapped in DoubleCheck, so each get() calls the three getters and the module again.
    this.presenterProvider = () -> module.provideMasterIntensityPresenter(
        appComponent.getWaitForCurrentSceneUseCase(), appComponent.getSetSceneLevelUseCase(),
        appComponent.getControlSceneUseCase());
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MasterIntensityFragment fragment) {
    fragment.presenter = presenterProvider.get();
    // Runs after the presenter is set, so a null codec throws NullPointerException with the
    // presenter field already filled.
    fragment.stringUtil = Preconditions.checkNotNull(appComponent.getBytesCodec(),
        "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private MasterIntensityModule module;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder component(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(MasterIntensityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public MasterIntensityComponent build() {
      // Throws IllegalStateException if either setter was never called.
      Preconditions.checkBuilderRequirement(module, MasterIntensityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerMasterIntensityComponent(module, appComponent);
    }
  }
}
