/*
 * Builds a SceneComponent that injects a SwitchColorModePresenter into ColorModesFragment
 * instances. The Builder collects a LiveSyncSceneModule and an AppComponent2, and build() passes
 * both to the constructor, which runs initialize once. initialize wraps nineteen AppComponent2
 * getters in small delegating providers and passes them with the LiveSyncSceneModule to
 * ComponentFactory.create. It then memoizes the resulting presenter provider with DoubleCheck.
 * inject pulls the presenter from that memoized provider and hands it to ExportMembersInjector, so
 * every fragment injected through one component instance gets the same presenter.
 */
package app.di;

import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.colormodes.presenter.SwitchColorModePresenter;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.group.GetCommonColorModesUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.inject.export.ColorModesFragment;
import app.inject.export.ExportMembersInjector;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.section.Navigator;
import app.store.SelectionStore;
import app.usecase.config.GetColorModeChangesUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetColorModesUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one delegating provider for each presenter dependency plus the memoized presenter
 * provider. The fields are not final, but they are assigned only in initialize, which runs once
 * from the constructor and is not called again.
 */
public final class AppComponentImpl implements SceneComponent  {
  /**
   * Holds AddSceneListener, read through MetricsDepProvider. In these fields the generic type, not
   * the field name, tells what each one carries, so match fields by type when tracing the
   * ComponentFactory.create arguments.
   */
  private Provider<AddSceneListener> metricsProvider;

  private Provider<RemoveSceneListener> settingsProvider;

  /**
   * Holds UpdateColorInformationUseCase through ConfigDepProvider, despite the field's name.
   */
  private Provider<UpdateColorInformationUseCase> clockProvider;

  private Provider<WaitForCurrentSceneUseCase> identityProvider;

  private Provider<UpdateSceneUseCase> policyProvider;

  private Provider<ControlColorControllablesUseCase> loggerProvider;

  private Provider<GetColorControllableOrThrowUseCase> fileProvider;

  private Provider<GetColorModeForColorInformationUseCase> parserProvider;

  private Provider<GetColorModesUseCase> databaseProvider;

  private Provider<GetCommonColorModesUseCase> localeProvider;

  /**
   * Holds GetColorInformationForColorControllableUseCase through ClockDepProvider.
   */
  private Provider<GetColorInformationForColorControllableUseCase> cacheProvider;

  private Provider<GetColorModeChangesUseCase> networkProvider;

  private Provider<GetParametersUseCase> modelProvider;

  private Provider<ParameterChangeHandler> repositoryProvider;

  private Provider<SelectionStore> syncProvider;

  private Provider<Navigator> profileProvider;

  private Provider<CollisionApplier> accountProvider;

  private Provider<CollisionResultProvider> deviceProvider;

  private Provider<SceneCollisionProvider> configProvider;

  /**
   * The only memoized provider. DoubleCheck keeps the first presenter it obtains and returns that
   * same instance on every later get().
   */
  private Provider<SwitchColorModePresenter> injectorProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected missing
   * arguments.
   */
  private AppComponentImpl(LiveSyncSceneModule appDepsParam,
      AppComponent2 componentModuleParam) {

    initialize(appDepsParam, componentModuleParam);

  }

  /**
   * Both builder setters must be called before build(), otherwise build() throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires the graph once. The nineteen delegating providers are assigned before the last statement
   * because their field values are passed to ComponentFactory.create; a provider assigned after
   * that call would reach the factory as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LiveSyncSceneModule appDepsParam,
      final AppComponent2 componentModuleParam) {
    // Each delegating provider keeps only a reference to componentModuleParam and queries it on
    // get(), so nothing is fetched from AppComponent2 during initialize.
    this.metricsProvider = new MetricsDepProvider(componentModuleParam);
    this.settingsProvider = new ModelDepProvider(componentModuleParam);
    this.clockProvider = new ConfigDepProvider(componentModuleParam);
    this.identityProvider = new IdentityDepProvider(componentModuleParam);
    this.policyProvider = new PolicyDepProvider(componentModuleParam);
    this.loggerProvider = new LoggerDepProvider(componentModuleParam);
    this.fileProvider = new FileDepProvider(componentModuleParam);
    this.parserProvider = new ParserDepProvider(componentModuleParam);
    this.databaseProvider = new DatabaseDepProvider(componentModuleParam);
    this.localeProvider = new LocaleDepProvider(componentModuleParam);
    // The pairs cross names here: cacheProvider gets ClockDepProvider, networkProvider gets
    // CacheDepProvider, and the lines below cross in the same way, so go by the type each one
    // returns.
    this.cacheProvider = new ClockDepProvider(componentModuleParam);
    this.networkProvider = new CacheDepProvider(componentModuleParam);
    this.modelProvider = new SettingsDepProvider(componentModuleParam);
    this.repositoryProvider = new RepositoryDepProvider(componentModuleParam);
    this.syncProvider = new NetworkDepProvider(componentModuleParam);
    this.profileProvider = new SyncDepProvider(componentModuleParam);
    this.accountProvider = new CoreDepProvider(componentModuleParam);
    this.deviceProvider = new ProfileDepProvider(componentModuleParam);
    this.configProvider = new AccountDepProvider(componentModuleParam);
    // appDepsParam is used only here. DoubleCheck.provider makes the presenter get built on first
    // demand and then reused, with thread-safe initialization.
    this.injectorProvider = DoubleCheck.provider(ComponentFactory.create(appDepsParam, metricsProvider, settingsProvider, clockProvider, identityProvider, policyProvider, loggerProvider, fileProvider, parserProvider, databaseProvider, localeProvider, cacheProvider, networkProvider, modelProvider, repositoryProvider, syncProvider, profileProvider, accountProvider, deviceProvider, configProvider));
  }

  /**
   * Delegates to injectInto and ignores the returned instance.
   */
  @Override
  public void inject(ColorModesFragment injector) {
    injectInto(injector);
  }

  private ColorModesFragment injectInto(ColorModesFragment instance) {
    // The first call on this component builds and caches the presenter. Every later call hands the
    // same presenter to ExportMembersInjector.injectDependency.
    ExportMembersInjector.injectDependency(instance, injectorProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null at once with a NullPointerException, and calling a setter twice keeps
   * the last value. build() then throws IllegalStateException if either value was never set.
   */
  public static final class Builder {
    private LiveSyncSceneModule appDeps;

    private AppComponent2 componentModule;

    private Builder() {
    }

    public Builder appDependencies(LiveSyncSceneModule appDepsParam) {
      // Failing here makes the error point at the caller that passed null, rather than at build().
      this.appDeps = Preconditions.checkNotNull(appDepsParam);
      return this;
    }

    public Builder componentModule(AppComponent2 componentModuleParam) {
      this.componentModule = Preconditions.checkNotNull(componentModuleParam);
      return this;
    }

    /**
     * Each call creates a separate component with its own memoized presenter, so two builds give
     * two different presenters.
     */
    public SceneComponent build() {
      // Checked in this order, so when both values are missing the exception names
      // LiveSyncSceneModule.
      Preconditions.checkBuilderRequirement(appDeps, LiveSyncSceneModule.class);
      Preconditions.checkBuilderRequirement(componentModule, AppComponent2.class);
      return new AppComponentImpl(appDeps, componentModule);
    }
  }

  /**
   * Feeds configProvider. It keeps no cached value and calls the component on each get().
   */
  private static class AccountDepProvider implements Provider<SceneCollisionProvider> {
    private final AppComponent2 component;

    AccountDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SceneCollisionProvider get() {
      // Preconditions.checkNotNull throws NullPointerException with this message when the getter
      // returns null, so a null never reaches the presenter factory.
      return Preconditions.checkNotNull(component.getSceneCollisionProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds networkProvider with getGetColorModeChangesUseCase(), following the same uncached,
   * null-rejecting pattern as AccountDepProvider.
   */
  private static class CacheDepProvider implements Provider<GetColorModeChangesUseCase> {
    private final AppComponent2 component;

    CacheDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorModeChangesUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorModeChangesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds cacheProvider with getGetColorInformationForColorControllableUseCase(), uncached and
   * rejecting null.
   */
  private static class ClockDepProvider implements Provider<GetColorInformationForColorControllableUseCase> {
    private final AppComponent2 component;

    ClockDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorInformationForColorControllableUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorInformationForColorControllableUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds clockProvider with getUpdateColorInformationUseCase(), uncached and rejecting null.
   */
  private static class ConfigDepProvider implements Provider<UpdateColorInformationUseCase> {
    private final AppComponent2 component;

    ConfigDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateColorInformationUseCase get() {
      return Preconditions.checkNotNull(component.getUpdateColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds accountProvider with getCollisionApplier(), uncached and rejecting null.
   */
  private static class CoreDepProvider implements Provider<CollisionApplier> {
    private final AppComponent2 component;

    CoreDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CollisionApplier get() {
      return Preconditions.checkNotNull(component.getCollisionApplier(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds databaseProvider with getGetColorModesUseCase(), uncached and rejecting null.
   */
  private static class DatabaseDepProvider implements Provider<GetColorModesUseCase> {
    private final AppComponent2 component;

    DatabaseDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorModesUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorModesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds fileProvider with getGetColorControllableOrThrowUseCase(), uncached and rejecting null.
   */
  private static class FileDepProvider implements Provider<GetColorControllableOrThrowUseCase> {
    private final AppComponent2 component;

    FileDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorControllableOrThrowUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorControllableOrThrowUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds identityProvider with getWaitForCurrentSceneUseCase(), uncached and rejecting null.
   */
  private static class IdentityDepProvider implements Provider<WaitForCurrentSceneUseCase> {
    private final AppComponent2 component;

    IdentityDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public WaitForCurrentSceneUseCase get() {
      return Preconditions.checkNotNull(component.getWaitForCurrentSceneUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds localeProvider with getGetCommonColorModesUseCase(), uncached and rejecting null.
   */
  private static class LocaleDepProvider implements Provider<GetCommonColorModesUseCase> {
    private final AppComponent2 component;

    LocaleDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetCommonColorModesUseCase get() {
      return Preconditions.checkNotNull(component.getGetCommonColorModesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds loggerProvider with getControlColorControllablesUseCase(), uncached and rejecting null.
   */
  private static class LoggerDepProvider implements Provider<ControlColorControllablesUseCase> {
    private final AppComponent2 component;

    LoggerDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ControlColorControllablesUseCase get() {
      return Preconditions.checkNotNull(component.getControlColorControllablesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds metricsProvider with getAddSceneListener(), uncached and rejecting null.
   */
  private static class MetricsDepProvider implements Provider<AddSceneListener> {
    private final AppComponent2 component;

    MetricsDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AddSceneListener get() {
      return Preconditions.checkNotNull(component.getAddSceneListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds settingsProvider with getRemoveSceneListener(), uncached and rejecting null.
   */
  private static class ModelDepProvider implements Provider<RemoveSceneListener> {
    private final AppComponent2 component;

    ModelDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public RemoveSceneListener get() {
      return Preconditions.checkNotNull(component.getRemoveSceneListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds syncProvider with getSelectionStore(), uncached and rejecting null.
   */
  private static class NetworkDepProvider implements Provider<SelectionStore> {
    private final AppComponent2 component;

    NetworkDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SelectionStore get() {
      return Preconditions.checkNotNull(component.getSelectionStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds parserProvider with getGetColorModeForColorInformationUseCase(), uncached and rejecting
   * null.
   */
  private static class ParserDepProvider implements Provider<GetColorModeForColorInformationUseCase> {
    private final AppComponent2 component;

    ParserDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorModeForColorInformationUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorModeForColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds policyProvider with getUpdateSceneUseCase(), uncached and rejecting null.
   */
  private static class PolicyDepProvider implements Provider<UpdateSceneUseCase> {
    private final AppComponent2 component;

    PolicyDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateSceneUseCase get() {
      return Preconditions.checkNotNull(component.getUpdateSceneUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds deviceProvider with getCollisionResultProvider(), uncached and rejecting null.
   */
  private static class ProfileDepProvider implements Provider<CollisionResultProvider> {
    private final AppComponent2 component;

    ProfileDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CollisionResultProvider get() {
      return Preconditions.checkNotNull(component.getCollisionResultProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds repositoryProvider with getParameterChangeHandler(), uncached and rejecting null.
   */
  private static class RepositoryDepProvider implements Provider<ParameterChangeHandler> {
    private final AppComponent2 component;

    RepositoryDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ParameterChangeHandler get() {
      return Preconditions.checkNotNull(component.getParameterChangeHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds modelProvider with getGetParametersUseCase(), uncached and rejecting null.
   */
  private static class SettingsDepProvider implements Provider<GetParametersUseCase> {
    private final AppComponent2 component;

    SettingsDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetParametersUseCase get() {
      return Preconditions.checkNotNull(component.getGetParametersUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds profileProvider with getNavigator(), uncached and rejecting null.
   */
  private static class SyncDepProvider implements Provider<Navigator> {
    private final AppComponent2 component;

    SyncDepProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Navigator get() {
      return Preconditions.checkNotNull(component.getNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
