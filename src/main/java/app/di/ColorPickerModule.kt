/*
 * Supplies the color control screen's presenter to Dagger and ties it to the view instance held by
 * the module. The component has to be given a ColorPickerModule built with that view, because
 * Dagger cannot create a module whose constructor takes arguments. Every other presenter
 * dependency comes from bindings elsewhere in the graph and is passed, together with the view,
 * into ColorControlPresenter.
 */
package app.di

import app.colorcontrol.ColorControlListener
import app.colorcontrol.ColorControlPresenter
import app.colorcontrol.ColorControlView
import app.colorcontrol.usecase.GetColorControllableUseCase
import app.domain.control.PresetCreator
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.RemoveColorInformationListener
import app.section.Navigator
import app.store.FixtureStore
import app.store.SceneRepository
import app.store.SelectionStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dagger.Module
import dagger.Provides

/**
 * The view is fixed for the module's lifetime, so each view that needs its own presenter needs its
 * own module instance.
 */
@Module
class ColorPickerModule(
    private val view: ColorControlView
) {

    /**
     * This method is unscoped, so each injection of ColorControlListener calls it again and gets a
     * new presenter; consumers see only the listener type.
     */
    @Provides
    fun provideColorPickerPresenter(
        getColorControllableOrNullUseCase: GetColorControllableUseCase,
        sceneRepository: SceneRepository,
        addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
        removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
        createPresetUseCase: PresetCreator,
        getAppSettingUseCase: GetAppSettingUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
        getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
        navigator: Navigator,
        colorInformationRepository : FixtureStore,
        selectedColorControllablesRepository : SelectionStore
    ): ColorControlListener {
        // Arguments are passed by position, so their order must follow the ColorControlPresenter
        // constructor; parameter names, some of which differ from their types, play no part in how
        // Dagger resolves them.
        return ColorControlPresenter(
            view,
            getColorControllableOrNullUseCase,
            sceneRepository,
            addLiveSyncColorInformationListenerUseCase,
            removeLiveSyncColorInformationListenerUseCase,
            createPresetUseCase,
            getAppSettingUseCase,
            getCurrentColorModeUseCase,
            getColorInformationForColorControllableUseCase,
            getColorControllableSupportsSettingUseCase,
            getIsCurrentSettingForColorControllableUseCase,
            navigator,
            colorInformationRepository,
            selectedColorControllablesRepository
        )
    }


}
