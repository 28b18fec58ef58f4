/*
 * Lazily builds the colour-control container presenter. providerMap captures SettingsModule and
 * eight providers, and each get() of the returned lambda resolves them in order and passes them to
 * provideSettingsPresenter.
 */
package app.di;

import app.colorcontrol.usecase.GetColorControllableUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.presentation.colorcontrol.container.ColorControlContainerContract;
import app.section.Navigator;
import app.store.SelectionStore;
import app.usecase.settings.GetAppSettingUseCase;
import javax.inject.Provider;

/**
 * Unscoped factory for the colour-control container's presenter: every get() asks SettingsModule
 * for a new one.
 */
public final class SettingsModule_ProvidePresenterMapFactory {
  /**
   * Returns one Provider, not a map; nothing is resolved until its get() is called.
   */
  public static Provider<ColorControlContainerContract> providerMap(SettingsModule module,
      Provider<WaitForCurrentSceneUseCase> scene, Provider<GetColorControllableUseCase> colorControllable,
      Provider<GetAppSettingUseCase> appSetting, Provider<SelectionStore> selection, Provider<AddSceneListener> add,
      Provider<RemoveSceneListener> remove, Provider<GetFixturesForColorControllablesUseCase> fixtures,
      Provider<Navigator> navigator) {
    // A dependency provider that throws ends the call before the module is reached.
    return () -> module.provideSettingsPresenter(scene.get(), colorControllable.get(), appSetting.get(), selection.get(),
        add.get(), remove.get(), fixtures.get(), navigator.get());
  }
}
