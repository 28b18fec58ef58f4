/*
 * Builds the object that gives AddFixturesFragment an AddFixturesToGroupPresenter and a
 * ColorConverter. The Builder requires a GroupModule, a GroupColorModule, a
 * CollisionDetectionModule and an AppComponent2. initialize wraps each AppComponent2 accessor in a
 * pass-through provider and feeds these to three factories in a fixed order:
 * CollisionDetectionPresenterFactory for scrollProvider, UseCaseModule for mainProvider, then
 * RepositoryModule for presenterProvider. Each factory result is wrapped in DoubleCheck. Each
 * later factory receives the earlier cached provider, so those three fields must be assigned in
 * that order. inject() takes the presenter from its cache but looks up the ColorConverter afresh
 * each time.
 */
package app.di;

import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import app.usecase.config.GetColorModeChangesUseCase;
import app.fixture.usecase.SceneFixtureFilter;
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase;
import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.GetCyreTiaForGroupUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.domain.group.AddColorControllablesToGroupUseCase;
import app.domain.group.ColorModeChangeUseCase;
import app.domain.group.GetCommonColorModesUseCase;
import app.domain.group.GetGroupUseCase;
import app.profile.usecase.GetProfileUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.fixture.util.ColorConverter;
import collisiondetection.presentation.CollisionDetectionPresenter;
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter;
import app.presentation.group.colorcontrol.AddFixturesToGroupPresenter;
import app.group.addfixtures.AddFixturesFragment;
import app.group.addfixtures.OptionsMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injects AddFixturesFragment. Every use-case provider below asks the AppComponent2 again on each
 * get() and keeps nothing. Only the three providers wrapped in DoubleCheck hold one instance per
 * component: scrollProvider, mainProvider and presenterProvider.
 */
public final class ProjectsComponentBuilderHolder implements GroupComponent {
  /**
   * Held only for the colorConverter lookup in injectView. Every other AppComponent2 lookup goes
   * through a nested provider that keeps its own reference.
   */
  private final AppComponent2 coreComponent;

  /**
   * Passed only to RepositoryModule.create, the factory behind presenterProvider.
   */
  private Provider<GetGroupUseCase> getGroupUseCaseProvider;

  /**
   * Like getGroupUseCaseProvider, this field and the next five go only to RepositoryModule.create,
   * in this same order in its argument list.
   */
  private Provider<SceneFixtureFilter> sceneFixtureFilterProvider;

  private Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider;

  private Provider<GetCommonColorModesUseCase> getCommonColorModesUseCaseProvider;

  private Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider;

  private Provider<BlinkUseCase> blinkUseCaseProvider;

  private Provider<GetProfileUseCase> getProfileUseCaseProvider;

  /**
   * The only pass-through provider handed to two factories: UseCaseModule.create for mainProvider
   * and RepositoryModule.create for presenterProvider.
   */
  private Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneUseCaseProvider;

  /**
   * The cached AddFixturesToGroupPresenter, and the only provider field that injectView reads
   * directly.
   */
  private Provider<AddFixturesToGroupPresenter> presenterProvider;

  /**
   * This field and the seven after it, up to updateColorInformationUseCaseProvider, go only to
   * UseCaseModule.create.
   */
  private Provider<AddColorControllablesToGroupUseCase> addColorControllablesToGroupUseCaseProvider;

  private Provider<GetCyreTiaForGroupUseCase> getCyreTiaForGroupUseCaseProvider;

  private Provider<ControlColorControllablesUseCase> controlColorControllablesUseCaseProvider;

  private Provider<GetFixtureSettingDisplayNameUseCase> getFixtureSettingDisplayNameUseCaseProvider;

  private Provider<UpdateColorControllableSettingsUseCase> updateColorControllableSettingsUseCaseProvider;

  private Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider;

  private Provider<ColorModeChangeUseCase> colorModeChangeUseCaseProvider;

  private Provider<UpdateColorInformationUseCase> updateColorInformationUseCaseProvider;

  /**
   * This field and the next two go only to CollisionDetectionPresenterFactory.create, the factory
   * behind scrollProvider.
   */
  private Provider<SceneCollisionProvider> sceneCollisionProviderProvider;

  private Provider<CollisionResultProvider> collisionResultProviderProvider;

  private Provider<CollisionApplier> collisionApplierProvider;

  /**
   * The cached CollisionDetectionPresenter. It is not injected into the fragment itself. It is
   * handed to UseCaseModule.create as one of mainProvider's inputs.
   */
  private Provider<CollisionDetectionPresenter> scrollProvider;

  /**
   * This field and the next two go only to UseCaseModule.create, after scrollProvider in its
   * argument list.
   */
  private Provider<GetColorModeChangesUseCase> getColorModeChangesUseCaseProvider;

  private Provider<GetFixturesForColorControllablesUseCase> getFixturesForColorControllablesUseCaseProvider;

  private Provider<GetFixtureSettingOrNullUseCase> getFixtureSettingOrNullUseCaseProvider;

  /**
   * The cached AddColorControllablesToGroupPresenter. It is passed to RepositoryModule.create as
   * one input of presenterProvider and is not injected into the fragment here.
   */
  private Provider<AddColorControllablesToGroupPresenter> mainProvider;

  /**
   * Private, so only Builder.build() creates it. serviceModule carries the GroupColorModule and
   * viewModuleParam the CollisionDetectionModule, matching the builder setters of those names.
   */
  private ProjectsComponentBuilderHolder(
      GroupModule groupModuleParam,
      GroupColorModule serviceModule,
      CollisionDetectionModule viewModuleParam,
      AppComponent2 coreComponentParam) {
    // Assigned before initialize runs. initialize passes its own parameter to the nested
    // providers, so injectView is the only reader of this field.
    this.coreComponent = coreComponentParam;
    initialize(groupModuleParam, serviceModule, viewModuleParam, coreComponentParam);
  }

  /**
   * Each call gives a new, empty Builder; all four setters must run before build() or it throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final GroupModule groupModuleParam,
      final GroupColorModule serviceModule,
      final CollisionDetectionModule viewModuleParam,
      final AppComponent2 coreComponentParam) {
    // Creating these providers makes no AppComponent2 calls. The first lookup happens when a cached
    // presenter is first built.
    this.getGroupUseCaseProvider = new GetGroupUseCaseProvider(coreComponentParam);
    // Like the line above, this only stores the AppComponent2 in a new provider.
    this.sceneFixtureFilterProvider = new SceneFixtureFilterProvider(coreComponentParam);
    this.getAppSettingUseCaseProvider = new GetAppSettingUseCaseProvider(coreComponentParam);
    this.getCommonColorModesUseCaseProvider = new GetCommonColorModesUseCaseProvider(coreComponentParam);
    this.updateAppSettingUseCaseProvider = new UpdateAppSettingUseCaseProvider(coreComponentParam);
    this.blinkUseCaseProvider = new BlinkUseCaseProvider(coreComponentParam);
    this.getProfileUseCaseProvider = new GetProfileUseCaseProvider(coreComponentParam);
    this.waitForCurrentSceneUseCaseProvider = new WaitForCurrentSceneUseCaseProvider(coreComponentParam);
    this.addColorControllablesToGroupUseCaseProvider =
        new AddColorControllablesToGroupUseCaseProvider(coreComponentParam);
    this.getCyreTiaForGroupUseCaseProvider =
        new GetCyreTiaForGroupUseCaseProvider(coreComponentParam);
    this.controlColorControllablesUseCaseProvider =
        new ControlColorControllablesUseCaseProvider(coreComponentParam);
    this.getFixtureSettingDisplayNameUseCaseProvider =
        new GetFixtureSettingDisplayNameUseCaseProvider(coreComponentParam);
    this.updateColorControllableSettingsUseCaseProvider =
        new UpdateColorControllableSettingsUseCaseProvider(coreComponentParam);
    this.getColorInformationForColorControllableUseCaseProvider =
        new GetColorInformationForColorControllableUseCaseProvider(coreComponentParam);
    this.colorModeChangeUseCaseProvider = new ColorModeChangeUseCaseProvider(coreComponentParam);
    this.updateColorInformationUseCaseProvider = new UpdateColorInformationUseCaseProvider(coreComponentParam);
    this.sceneCollisionProviderProvider = new SceneCollisionProviderProvider(coreComponentParam);
    this.collisionResultProviderProvider = new CollisionResultProviderProvider(coreComponentParam);
    this.collisionApplierProvider = new CollisionApplierProvider(coreComponentParam);
    // Must be assigned before mainProvider, because UseCaseModule.create receives the value this
    // field holds at that moment. Moving this assignment below mainProvider would pass it null.
    // DoubleCheck stores the first successful result and reuses it.
    this.scrollProvider =
        DoubleCheck.provider(
            CollisionDetectionPresenterFactory.create(
                viewModuleParam,
                this.sceneCollisionProviderProvider,
                this.collisionResultProviderProvider,
                this.collisionApplierProvider));
    this.getColorModeChangesUseCaseProvider = new GetColorModeChangesUseCaseProvider(coreComponentParam);
    this.getFixturesForColorControllablesUseCaseProvider =
        new GetFixturesForColorControllablesUseCaseProvider(coreComponentParam);
    this.getFixtureSettingOrNullUseCaseProvider = new GetFixtureSettingOrNullUseCaseProvider(coreComponentParam);
    // Assigned after every provider in its argument list, including scrollProvider, and before
    // presenterProvider, which receives this field's value. The same ordering rule applies: moving
    // it later would hand RepositoryModule.create a null.
    this.mainProvider =
        DoubleCheck.provider(
            UseCaseModule.create(
                serviceModule,
                this.waitForCurrentSceneUseCaseProvider,
                this.addColorControllablesToGroupUseCaseProvider,
                this.getCyreTiaForGroupUseCaseProvider,
                this.controlColorControllablesUseCaseProvider,
                this.getFixtureSettingDisplayNameUseCaseProvider,
                this.updateColorControllableSettingsUseCaseProvider,
                this.getColorInformationForColorControllableUseCaseProvider,
                this.colorModeChangeUseCaseProvider,
                this.updateColorInformationUseCaseProvider,
                this.scrollProvider,
                this.getColorModeChangesUseCaseProvider,
                this.getFixturesForColorControllablesUseCaseProvider,
                this.getFixtureSettingOrNullUseCaseProvider));
    // Assigned last. waitForCurrentSceneUseCaseProvider is passed here and to mainProvider as the
    // same provider object. That provider does not cache, though, so each consumer gets whatever
    // the AppComponent2 returns on its own call.
    this.presenterProvider =
        DoubleCheck.provider(
            RepositoryModule.create(
                groupModuleParam,
                this.getGroupUseCaseProvider,
                this.sceneFixtureFilterProvider,
                this.getAppSettingUseCaseProvider,
                this.getCommonColorModesUseCaseProvider,
                this.updateAppSettingUseCaseProvider,
                this.blinkUseCaseProvider,
                this.getProfileUseCaseProvider,
                this.mainProvider,
                this.waitForCurrentSceneUseCaseProvider));
  }

  /**
   * The dialog is filled in place; the value returned by injectView is discarded.
   */
  @Override
  public void inject(AddFixturesFragment dialog) {
    injectView(dialog);
  }

  private AddFixturesFragment injectView(AddFixturesFragment instance) {
    // On the first injection this get() builds the whole cached chain: presenterProvider, then
    // mainProvider, then scrollProvider. The first call bears that cost. A null from any
    // AppComponent2 accessor in the chain surfaces here as a NullPointerException.
    OptionsMembersInjector.injectSecondary(instance, presenterProvider.get());
    // Looked up on every injection instead of through a provider field, so each fragment gets
    // whatever the AppComponent2 returns at that moment. The presenter is already injected by this
    // point, so a null ColorConverter leaves the fragment holding a presenter but no converter
    // when the NullPointerException escapes.
    ColorConverter colorConverter = coreComponent.getColorConverter();
    Preconditions.checkNotNull(colorConverter, "Cannot return null from a non-@Nullable component method");
    // A failed presenter build throws before this line, so the converter is never set in that
    // case.
    OptionsMembersInjector.injectPrimary(instance, colorConverter);
    // Returns the same fragment that was passed in.
    return instance;
  }

  /**
   * Collects the four required inputs. The setters may run in any order and each returns this for
   * chaining.
   */
  public static final class Builder {
    private GroupModule groupModule;

    private GroupColorModule groupColorModule;

    private CollisionDetectionModule collisionDetectionModule;

    private AppComponent2 coreComponent;

    private Builder() {}

    /**
     * Stores the GroupColorModule, which initialize passes to UseCaseModule.create. A null
     * argument throws a NullPointerException here, not at build(), and a later call replaces the
     * earlier value.
     */
    public Builder setServiceModule(GroupColorModule serviceModule) {
      this.groupColorModule = (GroupColorModule) Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * Stores the GroupModule, which initialize passes to RepositoryModule.create. Same null and
     * replace rules as setServiceModule.
     */
    public Builder setApiModule(GroupModule apiModule) {
      this.groupModule = (GroupModule) Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * The stored AppComponent2 becomes both the coreComponent field and the source for every
     * nested provider.
     */
    public Builder setCoreComponent(AppComponent2 coreComponent) {
      this.coreComponent = (AppComponent2) Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Stores the CollisionDetectionModule, the module argument to scrollProvider's factory.
     */
    public Builder setViewModule(CollisionDetectionModule viewModule) {
      this.collisionDetectionModule = (CollisionDetectionModule) Preconditions.checkNotNull(viewModule);
      return this;
    }

    /**
     * Each missing dependency throws an IllegalStateException naming its class. The builder keeps
     * its values after build(), so calling build() again gives a separate component. That
     * component has its own cached presenters but shares the same modules and AppComponent2.
     */
    public GroupComponent build() {
      // Checked in field order, so the first missing input is the one reported. For example, with
      // only setCoreComponent called, the exception names GroupModule and the other two modules
      // are never checked.
      Preconditions.checkBuilderRequirement(groupModule, GroupModule.class);
      Preconditions.checkBuilderRequirement(groupColorModule, GroupColorModule.class);
      Preconditions.checkBuilderRequirement(collisionDetectionModule, CollisionDetectionModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);

      // Each build() creates a new component whose three DoubleCheck caches start empty.
      return new ProjectsComponentBuilderHolder(
          groupModule, groupColorModule, collisionDetectionModule, coreComponent);
    }
  }

  /**
   * This and the following nested providers share one shape. They hold the AppComponent2, call its
   * accessor on every get() without caching, and turn a null result into a NullPointerException
   * with a fixed message.
   */
  private static class GetGroupUseCaseProvider implements Provider<GetGroupUseCase> {
    private final AppComponent2 component;

    /**
     * Only initialize creates these providers, passing the AppComponent2 that build() already
     * checked for null.
     */
    GetGroupUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetGroupUseCase get() {
      // Reaches the component only through getGroupUseCaseProvider, the first input of
      // RepositoryModule.create.
      GetGroupUseCase getGroupUseCase = component.getGetGroupUseCase();
      Preconditions.checkNotNull(getGroupUseCase, "Cannot return null from a non-@Nullable component method");
      return getGroupUseCase;
    }
  }

  private static class SceneFixtureFilterProvider implements Provider<SceneFixtureFilter> {
    private final AppComponent2 component;

    SceneFixtureFilterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SceneFixtureFilter get() {
      // Feeds RepositoryModule.create as its second input.
      SceneFixtureFilter sceneFixtureFilter = component.getSceneFixtureFilter();
      Preconditions.checkNotNull(sceneFixtureFilter, "Cannot return null from a non-@Nullable component method");
      return sceneFixtureFilter;
    }
  }

  private static class GetAppSettingUseCaseProvider implements Provider<GetAppSettingUseCase> {
    private final AppComponent2 component;

    GetAppSettingUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetAppSettingUseCase get() {
      // Feeds RepositoryModule.create as its third input. It is separate from the same-named
      // provider class in ProjectsComponent2, though both call the same accessor.
      GetAppSettingUseCase getAppSettingUseCase = component.getGetAppSettingUseCase();
      Preconditions.checkNotNull(getAppSettingUseCase, "Cannot return null from a non-@Nullable component method");
      return getAppSettingUseCase;
    }
  }

  private static class GetCommonColorModesUseCaseProvider implements Provider<GetCommonColorModesUseCase> {
    private final AppComponent2 component;

    GetCommonColorModesUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetCommonColorModesUseCase get() {
      // Feeds RepositoryModule.create as its fourth input.
      GetCommonColorModesUseCase getCommonColorModesUseCase = component.getGetCommonColorModesUseCase();
      Preconditions.checkNotNull(getCommonColorModesUseCase, "Cannot return null from a non-@Nullable component method");
      return getCommonColorModesUseCase;
    }
  }

  private static class UpdateAppSettingUseCaseProvider implements Provider<UpdateAppSettingUseCase> {
    private final AppComponent2 component;

    UpdateAppSettingUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateAppSettingUseCase get() {
      // Feeds RepositoryModule.create as its fifth input.
      UpdateAppSettingUseCase updateAppSettingUseCase = component.getUpdateAppSettingUseCase();
      Preconditions.checkNotNull(updateAppSettingUseCase, "Cannot return null from a non-@Nullable component method");
      return updateAppSettingUseCase;
    }
  }

  private static class BlinkUseCaseProvider implements Provider<BlinkUseCase> {
    private final AppComponent2 component;

    BlinkUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public BlinkUseCase get() {
      // Feeds RepositoryModule.create as its sixth input.
      BlinkUseCase blinkUseCase = component.getBlinkUseCase();
      Preconditions.checkNotNull(blinkUseCase, "Cannot return null from a non-@Nullable component method");
      return blinkUseCase;
    }
  }

  private static class GetProfileUseCaseProvider implements Provider<GetProfileUseCase> {
    private final AppComponent2 component;

    GetProfileUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetProfileUseCase get() {
      // Feeds RepositoryModule.create as its seventh input, just before mainProvider.
      GetProfileUseCase getProfileUseCase = component.getGetProfileUseCase();
      Preconditions.checkNotNull(getProfileUseCase, "Cannot return null from a non-@Nullable component method");
      return getProfileUseCase;
    }
  }

  private static class WaitForCurrentSceneUseCaseProvider implements Provider<WaitForCurrentSceneUseCase> {
    private final AppComponent2 component;

    WaitForCurrentSceneUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public WaitForCurrentSceneUseCase get() {
      // Its result reaches both UseCaseModule.create, as the first provider there, and
      // RepositoryModule.create, as the last.
      WaitForCurrentSceneUseCase waitForCurrentSceneUseCase = component.getWaitForCurrentSceneUseCase();
      Preconditions.checkNotNull(waitForCurrentSceneUseCase, "Cannot return null from a non-@Nullable component method");
      return waitForCurrentSceneUseCase;
    }
  }

  private static class GetCyreTiaForGroupUseCaseProvider
      implements Provider<GetCyreTiaForGroupUseCase> {
    private final AppComponent2 component;

    GetCyreTiaForGroupUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetCyreTiaForGroupUseCase get() {
      // Feeds UseCaseModule.create as its third provider input, after
      // AddColorControllablesToGroupUseCase, even though this class is declared first.
      GetCyreTiaForGroupUseCase getCyreTiaForGroupUseCase =
          component.getGetCyreTiaForGroupUseCase();
      Preconditions.checkNotNull(getCyreTiaForGroupUseCase, "Cannot return null from a non-@Nullable component method");
      return getCyreTiaForGroupUseCase;
    }
  }

  private static class AddColorControllablesToGroupUseCaseProvider
      implements Provider<AddColorControllablesToGroupUseCase> {
    private final AppComponent2 component;

    AddColorControllablesToGroupUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AddColorControllablesToGroupUseCase get() {
      // Feeds UseCaseModule.create as its second provider input.
      AddColorControllablesToGroupUseCase addColorControllablesToGroupUseCase =
          component.getAddColorControllablesToGroupUseCase();
      Preconditions.checkNotNull(addColorControllablesToGroupUseCase, "Cannot return null from a non-@Nullable component method");
      return addColorControllablesToGroupUseCase;
    }
  }

  private static class ControlColorControllablesUseCaseProvider
      implements Provider<ControlColorControllablesUseCase> {
    private final AppComponent2 component;

    ControlColorControllablesUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ControlColorControllablesUseCase get() {
      // Feeds UseCaseModule.create as its fourth provider input.
      ControlColorControllablesUseCase controlColorControllablesUseCase =
          component.getControlColorControllablesUseCase();
      Preconditions.checkNotNull(controlColorControllablesUseCase, "Cannot return null from a non-@Nullable component method");
      return controlColorControllablesUseCase;
    }
  }

  private static class GetFixtureSettingDisplayNameUseCaseProvider
      implements Provider<GetFixtureSettingDisplayNameUseCase> {
    private final AppComponent2 component;

    GetFixtureSettingDisplayNameUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetFixtureSettingDisplayNameUseCase get() {
      // Feeds UseCaseModule.create as its fifth provider input.
      GetFixtureSettingDisplayNameUseCase getFixtureSettingDisplayNameUseCase =
          component.getGetFixtureSettingDisplayNameUseCase();
      Preconditions.checkNotNull(getFixtureSettingDisplayNameUseCase, "Cannot return null from a non-@Nullable component method");
      return getFixtureSettingDisplayNameUseCase;
    }
  }

  private static class UpdateColorControllableSettingsUseCaseProvider
      implements Provider<UpdateColorControllableSettingsUseCase> {
    private final AppComponent2 component;

    UpdateColorControllableSettingsUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateColorControllableSettingsUseCase get() {
      // Feeds UseCaseModule.create as its sixth provider input.
      UpdateColorControllableSettingsUseCase updateColorControllableSettingsUseCase =
          component.getUpdateColorControllableSettingsUseCase();
      Preconditions.checkNotNull(updateColorControllableSettingsUseCase, "Cannot return null from a non-@Nullable component method");
      return updateColorControllableSettingsUseCase;
    }
  }

  private static class GetColorInformationForColorControllableUseCaseProvider
      implements Provider<GetColorInformationForColorControllableUseCase> {
    private final AppComponent2 component;

    GetColorInformationForColorControllableUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorInformationForColorControllableUseCase get() {
      // Feeds UseCaseModule.create as its seventh provider input.
      GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase =
          component.getGetColorInformationForColorControllableUseCase();
      Preconditions.checkNotNull(getColorInformationForColorControllableUseCase, "Cannot return null from a non-@Nullable component method");
      return getColorInformationForColorControllableUseCase;
    }
  }

  private static class ColorModeChangeUseCaseProvider implements Provider<ColorModeChangeUseCase> {
    private final AppComponent2 component;

    ColorModeChangeUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ColorModeChangeUseCase get() {
      // Feeds UseCaseModule.create as its eighth provider input.
      ColorModeChangeUseCase colorModeChangeUseCase = component.getColorModeChangeUseCase();
      Preconditions.checkNotNull(colorModeChangeUseCase, "Cannot return null from a non-@Nullable component method");
      return colorModeChangeUseCase;
    }
  }

  private static class UpdateColorInformationUseCaseProvider implements Provider<UpdateColorInformationUseCase> {
    private final AppComponent2 component;

    UpdateColorInformationUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateColorInformationUseCase get() {
      // Feeds UseCaseModule.create as its ninth provider input, right before scrollProvider.
      UpdateColorInformationUseCase updateColorInformationUseCase = component.getUpdateColorInformationUseCase();
      Preconditions.checkNotNull(updateColorInformationUseCase, "Cannot return null from a non-@Nullable component method");
      return updateColorInformationUseCase;
    }
  }

  private static class SceneCollisionProviderProvider implements Provider<SceneCollisionProvider> {
    private final AppComponent2 component;

    SceneCollisionProviderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SceneCollisionProvider get() {
      // The first of the three inputs to CollisionDetectionPresenterFactory.create.
      SceneCollisionProvider sceneCollisionProvider = component.getSceneCollisionProvider();
      Preconditions.checkNotNull(sceneCollisionProvider, "Cannot return null from a non-@Nullable component method");
      return sceneCollisionProvider;
    }
  }

  private static class CollisionResultProviderProvider implements Provider<CollisionResultProvider> {
    private final AppComponent2 component;

    CollisionResultProviderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CollisionResultProvider get() {
      // The second input to CollisionDetectionPresenterFactory.create.
      CollisionResultProvider collisionResultProvider = component.getCollisionResultProvider();
      Preconditions.checkNotNull(collisionResultProvider, "Cannot return null from a non-@Nullable component method");
      return collisionResultProvider;
    }
  }

  private static class CollisionApplierProvider implements Provider<CollisionApplier> {
    private final AppComponent2 component;

    CollisionApplierProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CollisionApplier get() {
      // The third and last input to CollisionDetectionPresenterFactory.create.
      CollisionApplier collisionApplier = component.getCollisionApplier();
      Preconditions.checkNotNull(collisionApplier, "Cannot return null from a non-@Nullable component method");
      return collisionApplier;
    }
  }

  private static class GetColorModeChangesUseCaseProvider implements Provider<GetColorModeChangesUseCase> {
    private final AppComponent2 component;

    GetColorModeChangesUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorModeChangesUseCase get() {
      // Feeds UseCaseModule.create, directly after scrollProvider.
      GetColorModeChangesUseCase getColorModeChangesUseCase = component.getGetColorModeChangesUseCase();
      Preconditions.checkNotNull(getColorModeChangesUseCase, "Cannot return null from a non-@Nullable component method");
      return getColorModeChangesUseCase;
    }
  }

  private static class GetFixturesForColorControllablesUseCaseProvider
      implements Provider<GetFixturesForColorControllablesUseCase> {
    private final AppComponent2 component;

    GetFixturesForColorControllablesUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetFixturesForColorControllablesUseCase get() {
      // Feeds UseCaseModule.create, second to last in its argument list.
      GetFixturesForColorControllablesUseCase getFixturesForColorControllablesUseCase =
          component.getGetFixturesForColorControllablesUseCase();
      Preconditions.checkNotNull(getFixturesForColorControllablesUseCase, "Cannot return null from a non-@Nullable component method");
      return getFixturesForColorControllablesUseCase;
    }
  }

  private static class GetFixtureSettingOrNullUseCaseProvider implements Provider<GetFixtureSettingOrNullUseCase> {
    private final AppComponent2 component;

    GetFixtureSettingOrNullUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetFixtureSettingOrNullUseCase get() {
      // Feeds UseCaseModule.create as its last argument.
      GetFixtureSettingOrNullUseCase getFixtureSettingOrNullUseCase = component.getGetFixtureSettingOrNullUseCase();
      Preconditions.checkNotNull(getFixtureSettingOrNullUseCase, "Cannot return null from a non-@Nullable component method");
      return getFixtureSettingOrNullUseCase;
    }
  }
}
