/*
 * Dagger factory for a GelColorModePresenter. It holds a ColorInformationModule and eighteen
 * dependency providers, and on each get() it resolves every provider and passes the results to the
 * module's provideColorInformationPresenter. The constructor and create only store references, so
 * nothing is resolved before get(). The static provideColorSpace calls the module and rejects a
 * null result; get() goes through it, and so can a caller that already has the dependencies. This
 * class keeps no presenter between calls, so any reuse depends on a wrapper such as DoubleCheck or
 * on what the module method returns.
 */
package app.di;

import app.colorcontrol.list.GelColorModePresenter;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.fixture.util.ColorConverter;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesColorSpaceProvider implements Provider<GelColorModePresenter> {
  /**
   * Holds the ColorInformationModule whose provideColorInformationPresenter builds the result;
   * get() passes it as the instance argument of provideColorSpace.
   */
  private final ColorInformationModule component;

  /**
   * Supplies the GetAppSettingUseCase, which is the first dependency passed to the module method.
   */
  private final Provider<GetAppSettingUseCase> valueProvider;

  /**
   * This provider and the ones after it are declared in the same order as the constructor
   * parameters and the module method's arguments, from UpdateAppSettingUseCase through Navigator.
   */
  private final Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider;

  /**
   * Supplies the ColorConverter, the third dependency argument.
   */
  private final Provider<ColorConverter> colorConverterProvider;

  /**
   * The two providers here supply the common-options and common-range use cases, fourth and fifth
   * in the argument list.
   */
  private final Provider<GetCommonOptionsUseCase> commonOptionsUseCaseProvider;

  private final Provider<GetCommonRangeParameterUseCase> commonRangeParameterUseCaseProvider;

  private final Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCaseProvider;

  private final Provider<ColorModeQueryUseCase> colorModeQueryUseCaseProvider;

  private final Provider<GetParametersUseCase> getParametersUseCaseProvider;

  private final Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider;

  private final Provider<UpdateColorInformationUseCase> updateColorInformationUseCaseProvider;

  private final Provider<SendColorInformationId> sendColorInformationIdProvider;

  private final Provider<ControlColorControllablesUseCase> controlColorControllablesUseCaseProvider;

  private final Provider<ParameterChangeHandler> parameterChangeHandlerProvider;

  private final Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider;

  private final Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider;

  /**
   * The last three providers supply the StateStore, SelectionStore and Navigator, which close the
   * argument list.
   */
  private final Provider<StateStore> stateStoreProvider;

  private final Provider<SelectionStore> selectionStoreProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Only stores the references. No provider is called and none is checked for null here, so a null
   * provider would surface as a NullPointerException when get() dereferences it.
   */
  public ProvidesColorSpaceProvider(ColorInformationModule component,
      Provider<GetAppSettingUseCase> valueProvider,
      Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider,
      Provider<ColorConverter> colorConverterProvider,
      Provider<GetCommonOptionsUseCase> commonOptionsUseCaseProvider,
      Provider<GetCommonRangeParameterUseCase> commonRangeParameterUseCaseProvider,
      Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCaseProvider,
      Provider<ColorModeQueryUseCase> colorModeQueryUseCaseProvider,
      Provider<GetParametersUseCase> getParametersUseCaseProvider,
      Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider,
      Provider<UpdateColorInformationUseCase> updateColorInformationUseCaseProvider,
      Provider<SendColorInformationId> sendColorInformationIdProvider,
      Provider<ControlColorControllablesUseCase> controlColorControllablesUseCaseProvider,
      Provider<ParameterChangeHandler> parameterChangeHandlerProvider,
      Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider,
      Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider,
      Provider<StateStore> stateStoreProvider, Provider<SelectionStore> selectionStoreProvider,
      Provider<Navigator> navigatorProvider) {
    this.component = component;
    this.valueProvider = valueProvider;
    this.updateAppSettingUseCaseProvider = updateAppSettingUseCaseProvider;
    this.colorConverterProvider = colorConverterProvider;
    this.commonOptionsUseCaseProvider = commonOptionsUseCaseProvider;
    this.commonRangeParameterUseCaseProvider = commonRangeParameterUseCaseProvider;
    this.getColorControllableOrThrowUseCaseProvider = getColorControllableOrThrowUseCaseProvider;
    this.colorModeQueryUseCaseProvider = colorModeQueryUseCaseProvider;
    this.getParametersUseCaseProvider = getParametersUseCaseProvider;
    this.fixtureSettingPresenceCheckerProvider = fixtureSettingPresenceCheckerProvider;
    this.updateColorInformationUseCaseProvider = updateColorInformationUseCaseProvider;
    this.sendColorInformationIdProvider = sendColorInformationIdProvider;
    this.controlColorControllablesUseCaseProvider = controlColorControllablesUseCaseProvider;
    this.parameterChangeHandlerProvider = parameterChangeHandlerProvider;
    this.getColorModeForColorInformationUseCaseProvider = getColorModeForColorInformationUseCaseProvider;
    this.getColorInformationForColorControllableUseCaseProvider = getColorInformationForColorControllableUseCaseProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.selectionStoreProvider = selectionStoreProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are called in field order. If
   * commonRangeParameterUseCaseProvider throws, the four providers before it have already run, the
   * thirteen after it are never called, and the module is not reached. Each successful call
   * resolves all eighteen again and asks the module again.
   */
  @Override
  public GelColorModePresenter get() {
    return provideColorSpace(component, valueProvider.get(), updateAppSettingUseCaseProvider.get(),
        colorConverterProvider.get(), commonOptionsUseCaseProvider.get(),
        commonRangeParameterUseCaseProvider.get(), getColorControllableOrThrowUseCaseProvider.get(),
        colorModeQueryUseCaseProvider.get(), getParametersUseCaseProvider.get(),
        fixtureSettingPresenceCheckerProvider.get(), updateColorInformationUseCaseProvider.get(),
        sendColorInformationIdProvider.get(), controlColorControllablesUseCaseProvider.get(),
        parameterChangeHandlerProvider.get(), getColorModeForColorInformationUseCaseProvider.get(),
        getColorInformationForColorControllableUseCaseProvider.get(), stateStoreProvider.get(),
        selectionStoreProvider.get(), navigatorProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same nineteen arguments in the same order
   * and storing them unchanged.
   */
  public static ProvidesColorSpaceProvider create(ColorInformationModule component,
      Provider<GetAppSettingUseCase> valueProvider,
      Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider,
      Provider<ColorConverter> colorConverterProvider,
      Provider<GetCommonOptionsUseCase> commonOptionsUseCaseProvider,
      Provider<GetCommonRangeParameterUseCase> commonRangeParameterUseCaseProvider,
      Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCaseProvider,
      Provider<ColorModeQueryUseCase> colorModeQueryUseCaseProvider,
      Provider<GetParametersUseCase> getParametersUseCaseProvider,
      Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider,
      Provider<UpdateColorInformationUseCase> updateColorInformationUseCaseProvider,
      Provider<SendColorInformationId> sendColorInformationIdProvider,
      Provider<ControlColorControllablesUseCase> controlColorControllablesUseCaseProvider,
      Provider<ParameterChangeHandler> parameterChangeHandlerProvider,
      Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider,
      Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider,
      Provider<StateStore> stateStoreProvider, Provider<SelectionStore> selectionStoreProvider,
      Provider<Navigator> navigatorProvider) {
    return new ProvidesColorSpaceProvider(component, valueProvider, updateAppSettingUseCaseProvider,
        colorConverterProvider, commonOptionsUseCaseProvider, commonRangeParameterUseCaseProvider,
        getColorControllableOrThrowUseCaseProvider, colorModeQueryUseCaseProvider,
        getParametersUseCaseProvider, fixtureSettingPresenceCheckerProvider,
        updateColorInformationUseCaseProvider, sendColorInformationIdProvider,
        controlColorControllablesUseCaseProvider, parameterChangeHandlerProvider,
        getColorModeForColorInformationUseCaseProvider,
        getColorInformationForColorControllableUseCaseProvider, stateStoreProvider,
        selectionStoreProvider, navigatorProvider);
  }

  public static GelColorModePresenter provideColorSpace(ColorInformationModule instance,
      GetAppSettingUseCase getAppSettingUseCase,
      UpdateAppSettingUseCase updateAppSettingUseCase, ColorConverter colorConverter,
      GetCommonOptionsUseCase getCommonOptionsUseCase,
      GetCommonRangeParameterUseCase getCommonRangeParameterUseCase,
      GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase,
      ColorModeQueryUseCase colorModeQueryUseCase,
      GetParametersUseCase getParametersUseCase,
      FixtureSettingPresenceChecker fixtureSettingPresenceChecker,
      UpdateColorInformationUseCase updateColorInformationUseCase, SendColorInformationId sendColorInformationId,
      ControlColorControllablesUseCase controlColorControllablesUseCase,
      ParameterChangeHandler parameterChangeHandler,
      GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
      GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
      StateStore stateStore, SelectionStore selectionStore, Navigator navigator) {
    return Preconditions.checkNotNull(instance.provideColorInformationPresenter(getAppSettingUseCase, updateAppSettingUseCase, colorConverter, getCommonOptionsUseCase, getCommonRangeParameterUseCase, getColorControllableOrThrowUseCase, colorModeQueryUseCase, getParametersUseCase, fixtureSettingPresenceChecker, updateColorInformationUseCase, sendColorInformationId, controlColorControllablesUseCase, parameterChangeHandler, getColorModeForColorInformationUseCase, getColorInformationForColorControllableUseCase, stateStore, selectionStore, navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
