/*
 * Wires the plot setup screen. Given a PlotModule built with the screen's ToolView, the component
 * assembles a PlotSetupPresenter from that view plus scene, group, fixture, color, settings,
 * blinking, plot file and navigation services resolved elsewhere in the graph. Nothing here is
 * scoped, so each injection yields a new presenter bound to the module's single view.
 */
package app.di

import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.colormode.ColorModeFactory
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotNameReader
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.usecase.UnassignedFixtureProvider
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.plot.setup.presenter.PlotSetupPresenter
import app.plot.setup.presenter.ToolView
import app.profile.usecase.GetProfileUseCase
import app.section.Navigator
import app.ui.mapper.FixtureUiMapper
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dagger.Module
import dagger.Provides

/**
 * The ToolView is the only state the module holds. Dagger cannot create this module on its own, so
 * an instance has to be passed in when the component is built.
 */
@Module
class PlotModule(private val view: ToolView) {

    /**
     * Dagger matches each parameter by type, so names that differ from their types do not affect
     * resolution, such as getCurrentSceneUseCase being a WaitForCurrentSceneUseCase and
     * savePlotUseCase a PlotContentWriter. Any new parameter needs a binding for its type
     * somewhere in the graph. The presenter is bound under its concrete class, so consumers inject
     * PlotSetupPresenter itself rather than an interface.
     */
    @Provides
    fun providePlotPresenter(
        getPlotResourceUrlForPlotUseCase: PlotNameReader,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
        getColorInformationForColorControllableUseCase : GetColorInformationForColorControllableUseCase,
        getParametersUseCase: GetParametersUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        blinkUseCase: BlinkUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        updateColorControllableUseCase: UpdateColorControllableUseCase,
        updateSceneUseCase : UpdateSceneUseCase,
        getFixturesForSceneUseCase : SceneFixtureFilter,
        stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        swatchCalculatorFactory: ColorModeFactory,
        colorControllableMapper: FixtureUiMapper,
        savePlotUseCase : PlotContentWriter,
        navigator: Navigator

    ) : PlotSetupPresenter {
        // The view goes first and the rest follow in parameter order. That order must match the
        // PlotSetupPresenter constructor position by position, including the paired add and remove
        // scene listener commands.
        return PlotSetupPresenter(
            view,
            getPlotResourceUrlForPlotUseCase,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            getCurrentSceneUseCase,
            getGroupsUseCase,
            getFixturesNotInAGroupUseCase,
            getGroupIsEmptyUseCase,
            getColorInformationForColorControllableUseCase,
            getParametersUseCase,
            getCurrentColorModeUseCase,
            getFixturesForGroupUseCase,
            blinkUseCase,
            getAppSettingUseCase,
            updateAppSettingUseCase,
            updateColorControllableUseCase,
            updateSceneUseCase,
            getFixturesForSceneUseCase,
            stopAllFixturesBlinkingUseCase,
            getFixtureModelUseCase,
            swatchCalculatorFactory,
            colorControllableMapper,
            savePlotUseCase,
            navigator
        )
    }

}
