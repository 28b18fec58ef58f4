/*
 * Supplies MainActivity with its presenter. The constructor runs initialize once, which wraps ten
 * AppComponent2 getters as Providers and hands them, with the HomeModule, to HomePresenterFactory.
 * The resulting provider is the component's only state and is read on each inject. The Builder's
 * two setters must both be called before build(), in either order.
 */
package app.di;

import app.domain.migration.PerformMigrationsUseCase;
import app.domain.scene.GetSceneUseCase;
import app.domain.scene.SelectSceneUseCase;
import app.store.Clock;
import app.store.ItemStore;
import app.usecase.demo.DemoProjectSeeder;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.RandomizeRdmUidUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import com.syrivel.stellar.presentation.ui.home.MainActivity;
import com.syrivel.stellar.presentation.ui.home.MainActivityMembersInjector;
import com.syrivel.stellar.presentation.ui.home.MainPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects MainActivity. The presenter is made through HomeModule; everything else it takes comes
 * from the AppComponent2 given to the builder.
 */
public final class DaggerMainActivityComponent implements MainActivityComponent {
  /**
   * Assigned only inside initialize during construction and never changed afterwards, so every
   * inject reads the same provider.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  private DaggerMainActivityComponent(HomeModule homeModule, AppComponent2 appComponent) {
    this.initialize(homeModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each bridge provider asks the AppComponent2 only when the presenter is made. The presenter is
   * unscoped, as HomeModule binds it.
   */
  private void initialize(final HomeModule homeModule, final AppComponent2 appComponent) {
    // These are method references, not calls, so building the component invokes none of the ten
    // getters.
    Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider = appComponent::getGetAppSettingUseCase;
    Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider = appComponent::getUpdateAppSettingUseCase;
    Provider<RandomizeRdmUidUseCase> randomizeRdmUidUseCaseProvider = appComponent::getRandomizeRdmUidUseCase;
    Provider<DemoProjectSeeder> demoProjectSeederProvider = appComponent::getDemoProjectSeeder;
    Provider<SelectSceneUseCase> selectSceneUseCaseProvider = appComponent::getSelectSceneUseCase;
    Provider<PerformMigrationsUseCase> performMigrationsUseCaseProvider = appComponent::getPerformMigrationsUseCase;
    Provider<GetSceneUseCase> getSceneUseCaseProvider = appComponent::getGetSceneUseCase;
    Provider<LightControllerProvider> lightControllerProviderProvider = appComponent::getLightControllerProvider;
    Provider<ItemStore> itemStoreProvider = appComponent::getItemStore;
    Provider<Clock> clockProvider = appComponent::getClock;
    // Argument order after homeModule must match HomePresenterFactory.create's parameter list,
    // since nothing but position pairs each provider with its parameter.
    this.mainPresenterProvider = HomePresenterFactory.create(homeModule, getAppSettingUseCaseProvider, updateAppSettingUseCaseProvider, randomizeRdmUidUseCaseProvider, demoProjectSeederProvider, selectSceneUseCaseProvider, performMigrationsUseCaseProvider, getSceneUseCaseProvider, lightControllerProviderProvider, itemStoreProvider, clockProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    // Calls get() on every inject, so injecting the same activity twice replaces its presenter
    // with whatever the factory returns the second time; MainActivityMembersInjector performs the
    // assignment.
    MainActivityMembersInjector.injectMainPresenter(activity, mainPresenterProvider.get());
  }

  public static final class Builder {
    private HomeModule homeModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder applicationComponent(AppComponent2 appComponent) {
      // checkNotNull makes a null argument throw NullPointerException here rather than at build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder homeModule(HomeModule homeModule) {
      this.homeModule = Preconditions.checkNotNull(homeModule);
      return this;
    }

    public MainActivityComponent build() {
      // Throws IllegalStateException if either setter was skipped, before any provider is created.
      Preconditions.checkBuilderRequirement(homeModule, HomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerMainActivityComponent(homeModule, appComponent);
    }
  }
}
