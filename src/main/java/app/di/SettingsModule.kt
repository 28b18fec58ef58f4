/*
 * Provides the colour-control container presenter, keyed by ColorControlContainerContract. It
 * combines a nullable view and tablet flag held by the module with eight dependencies that Dagger
 * resolves. ColorSettingsComponent lists this module, so building it requires an instance carrying
 * these two values.
 */
package app.di

import app.colorcontrol.usecase.GetColorControllableUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.presentation.colorcontrol.container.ColorControlContainerContract
import app.presentation.colorcontrol.container.ColorControlContainerPresenter
import app.presentation.colorcontrol.container.ColorControlContainerView
import app.section.Navigator
import app.store.SelectionStore
import app.usecase.settings.GetAppSettingUseCase
import dagger.Module
import dagger.Provides

/**
 * view is a var and the provider reads it at each call, so the presenter gets whatever view the
 * module holds at that moment, possibly null.
 */
@Module
class SettingsModule(
    private var view: ColorControlContainerView?,
    private val isTablet: Boolean
) {

    @Provides
    fun provideSettingsPresenter(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getColorControllableOrNullUseCase: GetColorControllableUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        selectedColorControllablesRepository: SelectionStore,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        navigator: Navigator
    ): ColorControlContainerContract {
        // isTablet goes last here, unlike ColorModeModule2 where it follows the view. The order
        // must match the ColorControlContainerPresenter constructor.
        return ColorControlContainerPresenter(
            view,
            getCurrentSceneUseCase,
            getColorControllableOrNullUseCase,
            getAppSettingUseCase,
            selectedColorControllablesRepository,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            getFixturesForColorControllablesUseCase,
            navigator,
            isTablet
        )
    }
}
