/*
 * Builds a Dagger component whose one public instance method injects a GelColorModeFragment,
 * taking its dependencies from a parent AppComponent2 and a ColorInformationModule. The Builder
 * must receive both before build, which passes them to the private constructor. The constructor
 * stores the parent and runs initialize, which wraps eighteen parent getters in small providers
 * and hands them, with the module, to ProvidesColorSpaceProvider.create. The resulting presenter
 * provider is wrapped in DoubleCheck, so one component instance creates the presenter at most
 * once. inject then fills the fragment with a binder, that presenter and a ColorConverter, each
 * null-checked.
 */
package app.di;

import app.fixture.util.ColorConverter;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.livesync.commands.SendColorInformationId;
import app.colorcontrol.list.GelColorModePresenter;
import app.section.Navigator;
import app.inject.library.detail.LibraryDetailMembersInjector;

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.GelColorModeFragment;
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.GelColorModeMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The provider fields are assigned only in initialize, which runs during construction, so none is
 * null once the constructor returns.
 */
public final class DaggerColorModeComponent implements ColorModeComponent3 {
  /**
   * Supplies GetAppSettingUseCase from the parent on each get. This field and the next seventeen
   * are read only by initialize, when building pipelineProvider.
   */
  private Provider<GetAppSettingUseCase> whiteBalanceProvider;

  private Provider<UpdateAppSettingUseCase> channelProvider;

  private Provider<ColorConverter> modeProvider;

  private Provider<GetCommonOptionsUseCase> colorSpaceProvider;

  private Provider<GetCommonRangeParameterUseCase> profileProvider;

  private Provider<GetColorControllableOrThrowUseCase> gradingProvider;

  private Provider<ColorModeQueryUseCase> parameterProvider;

  private Provider<GetParametersUseCase> modelProvider;

  private Provider<FixtureSettingPresenceChecker> colorProvider;

  private Provider<UpdateColorInformationUseCase> imageProvider;

  private Provider<SendColorInformationId> exposureProvider;

  private Provider<ControlColorControllablesUseCase> filterProvider;

  private Provider<ParameterChangeHandler> lutProvider;

  private Provider<GetColorModeForColorInformationUseCase> controlProvider;

  private Provider<GetColorInformationForColorControllableUseCase> calibrationProvider;

  private Provider<StateStore> configProvider;

  private Provider<SelectionStore> sceneProvider;

  private Provider<Navigator> processorProvider;

  /**
   * Cached presenter provider, read on every inject; after the first call it returns the same
   * instance.
   */
  private Provider<GelColorModePresenter> pipelineProvider;

  /**
   * The parent component, kept so injectGel can ask it directly for the swatch binder and the
   * converter on each injection.
   */
  private final AppComponent2 component;

  /**
   * Callers must chain setModule and setComponent before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters only for the last statement: the eighteen delegating fields are read when passed
   * to create, so they would still be null if pipelineProvider were built first.
   */
  private void initialize(final ColorInformationModule module, final AppComponent2 component) {
    this.whiteBalanceProvider = new WhiteBalanceProvider(component);
    this.channelProvider = new ChannelProvider(component);
    this.modeProvider = new ModeProvider(component);
    this.colorSpaceProvider = new ColorSpaceProvider(component);
    this.profileProvider = new ProfileProvider(component);
    this.gradingProvider = new GradingProvider(component);
    this.parameterProvider = new ParameterProvider(component);
    this.modelProvider = new ModelProvider(component);
    this.colorProvider = new ColorProvider(component);
    this.imageProvider = new ImageProvider(component);
    this.exposureProvider = new ExposureProvider(component);
    this.filterProvider = new FilterProvider(component);
    this.lutProvider = new LutProvider(component);
    this.controlProvider = new ControlProvider(component);
    this.calibrationProvider = new CalibrationProvider(component);
    this.configProvider = new ConfigProvider(component);
    this.sceneProvider = new SceneProvider(component);
    this.processorProvider = new ProcessorProvider(component);
    // DoubleCheck makes get run the wrapped factory once and then return the cached presenter.
    // Every fragment injected through this component therefore shares one presenter, while a new
    // component gets a new one.
    this.pipelineProvider = DoubleCheck.provider(ProvidesColorSpaceProvider.create(module, whiteBalanceProvider, channelProvider, modeProvider, colorSpaceProvider, profileProvider, gradingProvider, parameterProvider, modelProvider, colorProvider, imageProvider, exposureProvider, filterProvider, lutProvider, controlProvider, calibrationProvider, configProvider, sceneProvider, processorProvider));
  }

  /**
   * Fills three members in order: the binder through LibraryDetailMembersInjector, then the
   * presenter and the converter through GelColorModeMembersInjector. If the parent returns null
   * for the binder or the converter, checkNotNull throws NullPointerException with the given
   * message and injection stops partway, leaving later members unset. Returns the same instance it
   * was given.
   */
  private GelColorModeFragment injectGel(GelColorModeFragment instance) {
    LibraryDetailMembersInjector.injectDependency(instance, Preconditions.checkNotNull(component.getColorSwatchBinder(), "Cannot return null from a non-@Nullable component method"));
    GelColorModeMembersInjector.injectPresenter(instance, pipelineProvider.get());
    // The converter comes straight from the parent here rather than through modeProvider. Both
    // call getColorConverter, so they agree only as far as the parent returns the same object each
    // time.
    GelColorModeMembersInjector.injectColorConverter(instance, Preconditions.checkNotNull(component.getColorConverter(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(GelColorModeFragment fragment) {
    // The value returned by injectGel is discarded, because the fragment is changed in place.
    injectGel(fragment);
  }

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * arguments are non-null.
   */
  private DaggerColorModeComponent(ColorInformationModule module, AppComponent2 component) {
    this.component = component;
    initialize(module, component);
  }

  /**
   * Each nested provider below follows the same pattern: it holds the parent and, on every get,
   * calls one parent getter and throws NullPointerException if that returns null. None of them
   * caches, so repeated calls return whatever the parent returns at that moment.
   */
  private static class ProcessorProvider implements Provider<Navigator> {
    private final AppComponent2 component;

    ProcessorProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Navigator get() {
      return Preconditions.checkNotNull(component.getNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SceneProvider implements Provider<SelectionStore> {
    private final AppComponent2 component;

    SceneProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SelectionStore get() {
      return Preconditions.checkNotNull(component.getSelectionStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigProvider implements Provider<StateStore> {
    private final AppComponent2 component;

    ConfigProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public StateStore get() {
      return Preconditions.checkNotNull(component.getStateStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CalibrationProvider implements Provider<GetColorInformationForColorControllableUseCase> {
    private final AppComponent2 component;

    CalibrationProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorInformationForColorControllableUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorInformationForColorControllableUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ControlProvider implements Provider<GetColorModeForColorInformationUseCase> {
    private final AppComponent2 component;

    ControlProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorModeForColorInformationUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorModeForColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LutProvider implements Provider<ParameterChangeHandler> {
    private final AppComponent2 component;

    LutProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ParameterChangeHandler get() {
      return Preconditions.checkNotNull(component.getParameterChangeHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FilterProvider implements Provider<ControlColorControllablesUseCase> {
    private final AppComponent2 component;

    FilterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ControlColorControllablesUseCase get() {
      return Preconditions.checkNotNull(component.getControlColorControllablesUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ExposureProvider implements Provider<SendColorInformationId> {
    private final AppComponent2 component;

    ExposureProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SendColorInformationId get() {
      return Preconditions.checkNotNull(component.getSendColorInformationId(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageProvider implements Provider<UpdateColorInformationUseCase> {
    private final AppComponent2 component;

    ImageProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateColorInformationUseCase get() {
      return Preconditions.checkNotNull(component.getUpdateColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ColorProvider implements Provider<FixtureSettingPresenceChecker> {
    private final AppComponent2 component;

    ColorProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FixtureSettingPresenceChecker get() {
      return Preconditions.checkNotNull(component.getFixtureSettingPresenceChecker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ModelProvider implements Provider<GetParametersUseCase> {
    private final AppComponent2 component;

    ModelProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetParametersUseCase get() {
      return Preconditions.checkNotNull(component.getGetParametersUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ParameterProvider implements Provider<ColorModeQueryUseCase> {
    private final AppComponent2 component;

    ParameterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ColorModeQueryUseCase get() {
      return Preconditions.checkNotNull(component.getColorModeQueryUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GradingProvider implements Provider<GetColorControllableOrThrowUseCase> {
    private final AppComponent2 component;

    GradingProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetColorControllableOrThrowUseCase get() {
      return Preconditions.checkNotNull(component.getGetColorControllableOrThrowUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProfileProvider implements Provider<GetCommonRangeParameterUseCase> {
    private final AppComponent2 component;

    ProfileProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetCommonRangeParameterUseCase get() {
      return Preconditions.checkNotNull(component.getGetCommonRangeParameterUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ColorSpaceProvider implements Provider<GetCommonOptionsUseCase> {
    private final AppComponent2 component;

    ColorSpaceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetCommonOptionsUseCase get() {
      return Preconditions.checkNotNull(component.getGetCommonOptionsUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Uses the same parent getter as injectGel's converter, but this value goes to the presenter
   * factory rather than to the fragment.
   */
  private static class ModeProvider implements Provider<ColorConverter> {
    private final AppComponent2 component;

    ModeProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ColorConverter get() {
      return Preconditions.checkNotNull(component.getColorConverter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChannelProvider implements Provider<UpdateAppSettingUseCase> {
    private final AppComponent2 component;

    ChannelProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateAppSettingUseCase get() {
      return Preconditions.checkNotNull(component.getUpdateAppSettingUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WhiteBalanceProvider implements Provider<GetAppSettingUseCase> {
    private final AppComponent2 component;

    WhiteBalanceProvider(AppComponent2 component) {
      this.component = component;
    }

    /**
     * This is the first provider passed to the presenter factory, right after the module.
     */
    @Override
    public GetAppSettingUseCase get() {
      return Preconditions.checkNotNull(component.getGetAppSettingUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two inputs build needs. The setters may be called in either order, and a later
   * call replaces an earlier value.
   */
  public static final class Builder {
    private ColorInformationModule module;

    private AppComponent2 component;

    /**
     * Private, so a Builder is obtained only through builder().
     */
    private Builder() {
    }

    public Builder setComponent(AppComponent2 component) {
      // A null argument is rejected here with NullPointerException, so build only has to detect a
      // setter that was never called.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Returns the interface type, so callers see only the component contract and not this class.
     */
    public ColorModeComponent3 build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class. The module
      // is checked first, so if both are missing the error names ColorInformationModule.
      Preconditions.checkBuilderRequirement(module, ColorInformationModule.class);
      Preconditions.checkBuilderRequirement(component, AppComponent2.class);
      return new DaggerColorModeComponent(module, component);
    }

    /**
     * Same null rule as setComponent.
     */
    public Builder setModule(ColorInformationModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
