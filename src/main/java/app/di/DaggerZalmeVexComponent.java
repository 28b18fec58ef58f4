/*
 * Gives AddZalmeVexView its presenter through the view's setter. The constructor builds one
 * DoubleCheck-wrapped provider over ProvidesBridgeFactory with four deferred AppComponent2
 * getters. The first inject therefore creates the presenter, and later injects on the same
 * component reuse it.
 */
package app.di;

import app.network.DevicePresenter;
import app.ui.dradanix.addnode.AddZalmeVexView;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects AddZalmeVexView with the presenter that ZalmeVexModule makes through ProvidesBridgeFactory.
 */
public final class DaggerZalmeVexComponent implements ZalmeVexComponent {
  private Provider<DevicePresenter> presenterProvider;

  /**
   * Neither argument is stored; both survive only inside the provider chain built here.
   */
  @SuppressWarnings("unchecked")
  private DaggerZalmeVexComponent(ZalmeVexModule zalmeVexModule, AppComponent2 app) {
    // The method references run only when ProvidesBridgeFactory's provider asks for them, not
    // during construction.
    this.presenterProvider = DoubleCheck.provider(ProvidesBridgeFactory.create(zalmeVexModule,
        app::getWaitForCurrentSceneUseCase, app::getLabeled, app::getSaveZalmeVexUseCase, app::getSavePortUseCase));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AddZalmeVexView view) {
    view.setPresenter(presenterProvider.get());
  }

  public static final class Builder {
    private ZalmeVexModule zalmeVexModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder zalmeVexModule(ZalmeVexModule zalmeVexModule) {
      this.zalmeVexModule = Preconditions.checkNotNull(zalmeVexModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ZalmeVexComponent build() {
      // Throws IllegalStateException if a setter was skipped.
      Preconditions.checkBuilderRequirement(zalmeVexModule, ZalmeVexModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerZalmeVexComponent(zalmeVexModule, appComponent);
    }
  }
}
