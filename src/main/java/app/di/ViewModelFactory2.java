/*
 * Supplies a ColorControlListener that ColorPickerModule.provideColorPickerPresenter builds from
 * thirteen dependencies. These are a color-controllable lookup, scene, fixture and selection
 * stores, add and remove listeners for color information, a preset creator, an app-setting reader,
 * color-mode and color-information use cases, a setting presence checker, a current-setting check
 * and a Navigator. Instances hold the module and one Provider per dependency, set once by the
 * constructor or create(). Each get() resolves all thirteen providers and passes the values to the
 * static provideViewModel, which calls the module and rejects a null result.
 */
package app.di;

import app.colorcontrol.ColorControlListener;
import app.colorcontrol.usecase.GetColorControllableUseCase;
import app.domain.control.PresetCreator;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.livesync.commands.AddColorInformationListener;
import app.livesync.commands.RemoveColorInformationListener;
import app.section.Navigator;
import app.store.FixtureStore;
import app.store.SceneRepository;
import app.store.SelectionStore;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelFactory2 implements Provider {

  /**
   * The module that actually constructs the listener; only its provideColorPickerPresenter method
   * is used here.
   */
  private final ColorPickerModule module;

  /**
   * Source of the first module argument, and the first provider resolved in get().
   */
  private final Provider<GetColorControllableUseCase> colorControllableUseCaseProvider;

  private final Provider<SceneRepository> sceneRepositoryProvider;

  /**
   * The add-listener and remove-listener providers are kept separately and feed consecutive module
   * arguments, add before remove.
   */
  private final Provider<AddColorInformationListener> addColorInformationListenerProvider;

  private final Provider<RemoveColorInformationListener> removeColorInformationListenerProvider;

  private final Provider<PresetCreator> presetCreatorProvider;

  private final Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider;

  /**
   * The color-mode and color-information use cases reach the module in that order, right after the
   * app-setting reader.
   */
  private final Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider;

  private final Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider;

  private final Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider;

  private final Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCaseProvider;

  /**
   * The Navigator, FixtureStore and SelectionStore providers close the argument list in this
   * order.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<FixtureStore> fixtureStoreProvider;

  private final Provider<SelectionStore> selectionStoreProvider;

  /**
   * Stores each provider as given without calling it, so no dependency is created until get()
   * runs. No provider is checked for null here; a null one fails only when get() dereferences it.
   */
  public ViewModelFactory2(ColorPickerModule module,
      Provider<GetColorControllableUseCase> colorControllableUseCaseProvider,
      Provider<SceneRepository> sceneRepositoryProvider,
      Provider<AddColorInformationListener> addColorInformationListenerProvider,
      Provider<RemoveColorInformationListener> removeColorInformationListenerProvider,
      Provider<PresetCreator> presetCreatorProvider,
      Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider,
      Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider,
      Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider,
      Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider,
      Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCaseProvider,
      Provider<Navigator> navigatorProvider, Provider<FixtureStore> fixtureStoreProvider,
      Provider<SelectionStore> selectionStoreProvider) {
    this.module = module;
    this.colorControllableUseCaseProvider = colorControllableUseCaseProvider;
    this.sceneRepositoryProvider = sceneRepositoryProvider;
    this.addColorInformationListenerProvider = addColorInformationListenerProvider;
    this.removeColorInformationListenerProvider = removeColorInformationListenerProvider;
    this.presetCreatorProvider = presetCreatorProvider;
    this.getAppSettingUseCaseProvider = getAppSettingUseCaseProvider;
    this.getColorModeForColorInformationUseCaseProvider = getColorModeForColorInformationUseCaseProvider;
    this.getColorInformationForColorControllableUseCaseProvider = getColorInformationForColorControllableUseCaseProvider;
    this.fixtureSettingPresenceCheckerProvider = fixtureSettingPresenceCheckerProvider;
    this.getIsCurrentSettingForColorControllableUseCaseProvider = getIsCurrentSettingForColorControllableUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.fixtureStoreProvider = fixtureStoreProvider;
    this.selectionStoreProvider = selectionStoreProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and only forwards them.
   */
  public static ViewModelFactory2 create(ColorPickerModule module,
      Provider<GetColorControllableUseCase> colorControllableUseCaseProvider,
      Provider<SceneRepository> sceneRepositoryProvider,
      Provider<AddColorInformationListener> addColorInformationListenerProvider,
      Provider<RemoveColorInformationListener> removeColorInformationListenerProvider,
      Provider<PresetCreator> presetCreatorProvider,
      Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider,
      Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider,
      Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider,
      Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider,
      Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCaseProvider,
      Provider<Navigator> navigatorProvider, Provider<FixtureStore> fixtureStoreProvider,
      Provider<SelectionStore> selectionStoreProvider) {
    return new ViewModelFactory2(module, colorControllableUseCaseProvider, sceneRepositoryProvider, addColorInformationListenerProvider, removeColorInformationListenerProvider, presetCreatorProvider, getAppSettingUseCaseProvider, getColorModeForColorInformationUseCaseProvider, getColorInformationForColorControllableUseCaseProvider, fixtureSettingPresenceCheckerProvider, getIsCurrentSettingForColorControllableUseCaseProvider, navigatorProvider, fixtureStoreProvider, selectionStoreProvider);
  }

  /**
   * Static path used by get() and by callers that already hold resolved dependencies. It forwards
   * the thirteen values by position, so this parameter order has to stay aligned with
   * provideColorPickerPresenter.
   */
  public static ColorControlListener provideViewModel(ColorPickerModule module,
      GetColorControllableUseCase colorControllableUseCase, SceneRepository sceneRepository,
      AddColorInformationListener addColorInformationListener,
      RemoveColorInformationListener removeColorInformationListener,
      PresetCreator presetCreator, GetAppSettingUseCase getAppSettingUseCase,
      GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
      GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
      FixtureSettingPresenceChecker fixtureSettingPresenceChecker,
      GetIsCurrentSettingForColorControllableUseCase getIsCurrentSettingForColorControllableUseCase,
      Navigator navigator, FixtureStore fixtureStore, SelectionStore selectionStore) {
    // Arguments reach the module in the order they were received, from colorControllableUseCase to
    // selectionStore.
    ColorControlListener result = module.provideColorPickerPresenter(colorControllableUseCase, sceneRepository, addColorInformationListener, removeColorInformationListener, presetCreator, getAppSettingUseCase, getColorModeForColorInformationUseCase, getColorInformationForColorControllableUseCase, fixtureSettingPresenceChecker, getIsCurrentSettingForColorControllableUseCase, navigator, fixtureStore, selectionStore);
    // A null from the module throws NullPointerException with the non-@Nullable message, so get()
    // never returns null.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public ColorControlListener get() {
    // Java evaluates these provider calls left to right, so colorControllableUseCaseProvider is
    // resolved first and selectionStoreProvider last. An exception from any provider stops the
    // chain before the module is called, and the values are fresh on each call only if the
    // providers make them so.
    return provideViewModel(module, colorControllableUseCaseProvider.get(), sceneRepositoryProvider.get(), addColorInformationListenerProvider.get(), removeColorInformationListenerProvider.get(), presetCreatorProvider.get(), getAppSettingUseCaseProvider.get(), getColorModeForColorInformationUseCaseProvider.get(), getColorInformationForColorControllableUseCaseProvider.get(), fixtureSettingPresenceCheckerProvider.get(), getIsCurrentSettingForColorControllableUseCaseProvider.get(), navigatorProvider.get(), fixtureStoreProvider.get(), selectionStoreProvider.get());
  }
}
