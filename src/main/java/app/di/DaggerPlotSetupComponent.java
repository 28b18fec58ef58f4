/*
 * Builds the object graph for the plot setup screen. A Builder collects a PlotModule and an
 * AppComponent2, and build() checks that both are set before constructing the component. The
 * constructor wires twenty-three providers, each fetching one dependency from AppComponent2, into
 * a memoized call to PlotModule.providePlotPresenter, so the presenter is built on first use and
 * reused after that. inject() then gives a PlotSetupFragment that presenter plus a color swatch
 * binder read from AppComponent2. Every provider field is assigned once, during construction, and
 * only read afterwards.
 */
package app.di;

import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.colormode.ColorModeFactory;
import app.domain.group.GetGroupIsEmptyUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.plot.PlotContentWriter;
import app.domain.plot.PlotNameReader;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.GroupSelectedFixtureProvider;
import app.fixture.usecase.SceneFixtureFilter;
import app.fixture.usecase.StopAllFixturesBlinkingUseCase;
import app.fixture.usecase.UnassignedFixtureProvider;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.plot.setup.presenter.PlotSetupPresenter;
import app.profile.usecase.GetProfileUseCase;
import app.section.Navigator;
import app.ui.mapper.FixtureUiMapper;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import com.syrivel.stellar.presentation.ui.plotsetup.PlotSetupFragment;
import com.syrivel.stellar.presentation.ui.plotsetup.PlotSetupMembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPlotSetupComponent implements PlotSetupComponent {
  /**
   * Kept after construction only for injectPlotSetupView, which reads the color swatch binder from
   * it on each injection; each nested provider holds its own reference to the same object.
   */
  private final AppComponent2 appComponent;

  /**
   * These provider fields are assigned in initialize rather than in the constructor body, so the
   * language does not allow them to be final; the declared type parameter, not the field name,
   * tells what each one supplies.
   */
  private Provider<PlotNameReader> modelProvider;

  private Provider<AddSceneListener> dataProvider;

  private Provider<RemoveSceneListener> removeProvider;

  private Provider<WaitForCurrentSceneUseCase> sizeProvider;

  private Provider<GetGroupsForSceneUseCase> optionProvider;

  private Provider<UnassignedFixtureProvider> unitProvider;

  private Provider<GetGroupIsEmptyUseCase> labelProvider;

  private Provider<GetColorInformationForColorControllableUseCase> colorProvider;

  private Provider<GetParametersUseCase> tickProvider;

  private Provider<GetColorModeForColorInformationUseCase> scaleProvider;

  private Provider<GroupSelectedFixtureProvider> rangeProvider;

  private Provider<BlinkUseCase> legendProvider;

  private Provider<GetAppSettingUseCase> seriesProvider;

  private Provider<UpdateAppSettingUseCase> axisProvider;

  private Provider<UpdateColorControllableUseCase> graphProvider;

  private Provider<UpdateSceneUseCase> measureProvider;

  private Provider<SceneFixtureFilter> templateProvider;

  private Provider<StopAllFixturesBlinkingUseCase> layoutProvider;

  private Provider<GetProfileUseCase> settingsProvider;

  private Provider<ColorModeFactory> statusProvider;

  private Provider<FixtureUiMapper> fileProvider;

  private Provider<PlotContentWriter> cameraProvider;

  private Provider<Navigator> deviceProvider;

  /**
   * Memoizing provider built last in initialize and the only one here that caches its own result;
   * the other providers call AppComponent2 again on every get().
   */
  private Provider<PlotSetupPresenter> presenterProvider;

  /**
   * Private, so instances come only through Builder.build(), which has already rejected a missing
   * module or app component; initialize receives the app component as a parameter rather than
   * reading the field.
   */
  private DaggerPlotSetupComponent(PlotModule moduleComponentParam, AppComponent2 appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(moduleComponentParam, appComponentParam);
  }

  /**
   * Callers chain moduleComponent(...) and appComponent(...) in either order, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates one provider object per dependency and then wraps the presenter factory call; no
   * dependency is fetched here, because every get() is deferred until the presenter is first
   * requested.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PlotModule moduleComponentParam,
      final AppComponent2 appComponentParam) {
    // All of these assignments must run before the presenter line below, because their current
    // values are passed to the module. A field assigned afterwards would reach it as
    // null.
    this.modelProvider = new ProvideModelProvider(appComponentParam);
    // The order among these assignments does not change the result, since each provider
    // constructor only stores the app component and fetches nothing.
    this.dataProvider = new ProvideDataProvider(appComponentParam);
    this.removeProvider = new ProvideRemoveProvider(appComponentParam);
    this.sizeProvider = new ProvideSizeProvider(appComponentParam);
    this.optionProvider = new ProvideOptionProvider(appComponentParam);
    this.unitProvider = new ProvideUnitProvider(appComponentParam);
    this.labelProvider = new ProvideLabelProvider(appComponentParam);
    this.colorProvider = new ProvideColorProvider(appComponentParam);
    this.tickProvider = new ProvideTickProvider(appComponentParam);
    this.scaleProvider = new ProvideScaleProvider(appComponentParam);
    this.rangeProvider = new ProvideRangeProvider(appComponentParam);
    this.legendProvider = new ProvideLegendProvider(appComponentParam);
    this.seriesProvider = new ProvideSeriesProvider(appComponentParam);
    this.axisProvider = new ProvideAxisProvider(appComponentParam);
    this.graphProvider = new ProvideGraphProvider(appComponentParam);
    this.measureProvider = new ProvideMeasureProvider(appComponentParam);
    this.templateProvider = new ProvideTemplateProvider(appComponentParam);
    this.layoutProvider = new ProvideLayoutProvider(appComponentParam);
    // From here the Provide* class names no longer match the fields they fill, but the supplied
    // types do: settingsProvider gets GetProfileUseCase (19th presenter argument), statusProvider
    // ColorModeFactory (20th), fileProvider FixtureUiMapper (21st), cameraProvider
    // PlotContentWriter (22nd), deviceProvider Navigator (23rd).
    this.settingsProvider = new ProvideDeviceProvider(appComponentParam);
    this.statusProvider = new ProvideSettingsProvider(appComponentParam);
    this.fileProvider = new ProvideStatusProvider(appComponentParam);
    this.cameraProvider = new ProvideFileProvider(appComponentParam);
    this.deviceProvider = new ProvideCameraProvider(appComponentParam);
    // Arguments are positional and must stay in the module's parameter order. DoubleCheck memoizes
    // the result, so the first get() builds one PlotSetupPresenter. Every fragment later injected
    // through this component shares that presenter, while the providers passed in keep calling
    // AppComponent2 on each request.
    this.presenterProvider = DoubleCheck.provider(() -> moduleComponentParam.providePlotPresenter(modelProvider.get(), dataProvider.get(), removeProvider.get(), sizeProvider.get(), optionProvider.get(), unitProvider.get(), labelProvider.get(), colorProvider.get(), tickProvider.get(), scaleProvider.get(), rangeProvider.get(), legendProvider.get(), seriesProvider.get(), axisProvider.get(), graphProvider.get(), measureProvider.get(), templateProvider.get(), layoutProvider.get(), settingsProvider.get(), statusProvider.get(), fileProvider.get(), cameraProvider.get(), deviceProvider.get()));
  }

  /**
   * Sets two members on the fragment and returns the same instance. The presenter is set first,
   * and on the very first injection that triggers all twenty-three AppComponent2 lookups plus the
   * module call. The view model factory comes from getColorSwatchBinder; if that returns null,
   * NullPointerException is thrown with the presenter already set on the fragment.
   */
  private PlotSetupFragment injectPlotSetupView(PlotSetupFragment instance) {
    // A NullPointerException from any null AppComponent2 result surfaces here on the first call;
    // DoubleCheck stores nothing when the build throws, so a later injection tries the whole build
    // again.
    PlotSetupMembersInjector.injectPlotPresenter(instance, presenterProvider.get());
    // Unlike the presenter, the binder is requested from AppComponent2 on every injection and is
    // not cached by this component.
    PlotSetupMembersInjector.injectViewModelFactory(instance, Preconditions.checkNotNull(appComponent.getColorSwatchBinder(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(PlotSetupFragment view) {
    // The fragment is modified in place, so the instance returned by injectPlotSetupView is not
    // needed here.
    injectPlotSetupView(view);
  }

  /**
   * build() may be called more than once; each call yields a separate component with its own
   * presenter cache, so two components built from the same builder never share a presenter.
   */
  public static final class Builder {
    private PlotModule moduleComponent;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder moduleComponent(PlotModule moduleComponent) {
      // Null is rejected here with NullPointerException, so a bad argument fails at the setter
      // rather than later at build().
      this.moduleComponent = Preconditions.checkNotNull(moduleComponent);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      // Same immediate null check as moduleComponent; the last value set wins if a setter is
      // called twice.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlotSetupComponent build() {
      // Throws IllegalStateException naming the missing class if either setter was never called;
      // both inputs are required and neither has a default.
      Preconditions.checkBuilderRequirement(moduleComponent, PlotModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerPlotSetupComponent(moduleComponent, appComponent);
    }
  }

  /**
   * Each nested Provide* class follows this pattern: it stores the app component, and on every
   * get() it calls one accessor on it and turns a null result into NullPointerException with the
   * fixed message. None of them caches, so each get() repeats the lookup.
   */
  private static class ProvideModelProvider implements Provider<PlotNameReader> {
    private final AppComponent2 appComponent;

    ProvideModelProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlotNameReader get() {
      return Preconditions.checkNotNull(appComponent.getPlotNameReader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Stored in dataProvider and passed as the second presenter argument.
   */
  private static class ProvideDataProvider implements Provider<AddSceneListener> {
    private final AppComponent2 appComponent;

    ProvideDataProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AddSceneListener get() {
      return Preconditions.checkNotNull(appComponent.getAddSceneListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideRemoveProvider implements Provider<RemoveSceneListener> {
    private final AppComponent2 appComponent;

    ProvideRemoveProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RemoveSceneListener get() {
      return Preconditions.checkNotNull(appComponent.getRemoveSceneListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Stored in sizeProvider and passed as the fourth presenter argument.
   */
  private static class ProvideSizeProvider implements Provider<WaitForCurrentSceneUseCase> {
    private final AppComponent2 appComponent;

    ProvideSizeProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WaitForCurrentSceneUseCase get() {
      return Preconditions.checkNotNull(appComponent.getWaitForCurrentSceneUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideOptionProvider implements Provider<GetGroupsForSceneUseCase> {
    private final AppComponent2 appComponent;

    ProvideOptionProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetGroupsForSceneUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetGroupsForSceneUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideUnitProvider implements Provider<UnassignedFixtureProvider> {
    private final AppComponent2 appComponent;

    ProvideUnitProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnassignedFixtureProvider get() {
      return Preconditions.checkNotNull(appComponent.getUnassignedFixtureProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideLabelProvider implements Provider<GetGroupIsEmptyUseCase> {
    private final AppComponent2 appComponent;

    ProvideLabelProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetGroupIsEmptyUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetGroupIsEmptyUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Stored in colorProvider and passed as the eighth presenter argument.
   */
  private static class ProvideColorProvider implements Provider<GetColorInformationForColorControllableUseCase> {
    private final AppComponent2 appComponent;

    ProvideColorProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetColorInformationForColorControllableUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetColorInformationForColorControllableUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideTickProvider implements Provider<GetParametersUseCase> {
    private final AppComponent2 appComponent;

    ProvideTickProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetParametersUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetParametersUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideScaleProvider implements Provider<GetColorModeForColorInformationUseCase> {
    private final AppComponent2 appComponent;

    ProvideScaleProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetColorModeForColorInformationUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetColorModeForColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideRangeProvider implements Provider<GroupSelectedFixtureProvider> {
    private final AppComponent2 appComponent;

    ProvideRangeProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GroupSelectedFixtureProvider get() {
      return Preconditions.checkNotNull(appComponent.getGroupSelectedFixtureProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Stored in legendProvider and passed as the twelfth presenter argument.
   */
  private static class ProvideLegendProvider implements Provider<BlinkUseCase> {
    private final AppComponent2 appComponent;

    ProvideLegendProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BlinkUseCase get() {
      return Preconditions.checkNotNull(appComponent.getBlinkUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideSeriesProvider implements Provider<GetAppSettingUseCase> {
    private final AppComponent2 appComponent;

    ProvideSeriesProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetAppSettingUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetAppSettingUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideAxisProvider implements Provider<UpdateAppSettingUseCase> {
    private final AppComponent2 appComponent;

    ProvideAxisProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdateAppSettingUseCase get() {
      return Preconditions.checkNotNull(appComponent.getUpdateAppSettingUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideGraphProvider implements Provider<UpdateColorControllableUseCase> {
    private final AppComponent2 appComponent;

    ProvideGraphProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdateColorControllableUseCase get() {
      return Preconditions.checkNotNull(appComponent.getUpdateColorControllableUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Stored in measureProvider and passed as the sixteenth presenter argument.
   */
  private static class ProvideMeasureProvider implements Provider<UpdateSceneUseCase> {
    private final AppComponent2 appComponent;

    ProvideMeasureProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UpdateSceneUseCase get() {
      return Preconditions.checkNotNull(appComponent.getUpdateSceneUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideTemplateProvider implements Provider<SceneFixtureFilter> {
    private final AppComponent2 appComponent;

    ProvideTemplateProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SceneFixtureFilter get() {
      return Preconditions.checkNotNull(appComponent.getSceneFixtureFilter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideLayoutProvider implements Provider<StopAllFixturesBlinkingUseCase> {
    private final AppComponent2 appComponent;

    ProvideLayoutProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StopAllFixturesBlinkingUseCase get() {
      return Preconditions.checkNotNull(appComponent.getStopAllFixturesBlinkingUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its class name, it supplies GetProfileUseCase and fills settingsProvider.
   */
  private static class ProvideDeviceProvider implements Provider<GetProfileUseCase> {
    private final AppComponent2 appComponent;

    ProvideDeviceProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GetProfileUseCase get() {
      return Preconditions.checkNotNull(appComponent.getGetProfileUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideSettingsProvider implements Provider<ColorModeFactory> {
    private final AppComponent2 appComponent;

    ProvideSettingsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ColorModeFactory get() {
      return Preconditions.checkNotNull(appComponent.getColorModeFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies FixtureUiMapper and fills fileProvider.
   */
  private static class ProvideStatusProvider implements Provider<FixtureUiMapper> {
    private final AppComponent2 appComponent;

    ProvideStatusProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FixtureUiMapper get() {
      return Preconditions.checkNotNull(appComponent.getFixtureUiMapper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProvideFileProvider implements Provider<PlotContentWriter> {
    private final AppComponent2 appComponent;

    ProvideFileProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlotContentWriter get() {
      return Preconditions.checkNotNull(appComponent.getPlotContentWriter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies Navigator and fills deviceProvider, the last presenter argument.
   */
  private static class ProvideCameraProvider implements Provider<Navigator> {
    private final AppComponent2 appComponent;

    ProvideCameraProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Navigator get() {
      return Preconditions.checkNotNull(appComponent.getNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
