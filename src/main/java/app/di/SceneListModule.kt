/*
 * Supplies the plot presenter for a scene, binding the SceneView held by the module to eighteen
 * collaborators that Dagger resolves. They are live-sync listener add and remove commands, scene
 * and plot lookups, group and fixture queries, colour-information and colour-mode lookups, scene
 * and controllable updates, a colour-mode factory, a UI mapper, the selection store, app settings
 * and the navigator. ProfileComponent lists this module to inject PlotFragment, so building that
 * component needs an instance carrying the view.
 */
package app.di

import app.colormode.ColorModeFactory
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.plot.PlotNameReader
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.UnassignedFixtureProvider
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.presentation.plot.PlotPresenter
import app.presentation.plot.SceneView
import app.section.Navigator
import app.store.SelectionStore
import app.ui.mapper.FixtureUiMapper
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dagger.Module
import dagger.Provides

/**
 * The view is non-null and the same for every presenter this module instance creates.
 */
@Module
class SceneListModule(private val view: SceneView) {

    /**
     * Unscoped, so each injection gets its own PlotPresenter. Parameter names such as
     * swatchCalculatorFactory do not affect which ColorModeFactory Dagger supplies.
     */
    @Provides
    fun provideSceneListPresenter(
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getPlotResourceUrlForPlotUseCase: PlotNameReader,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        updateSceneUseCase: UpdateSceneUseCase,
        updateColorControllableUseCase: UpdateColorControllableUseCase,
        swatchCalculatorFactory: ColorModeFactory,
        colorControllableMapper: FixtureUiMapper,
        selectedColorControllablesRepository: SelectionStore,
        getAppSettingUseCase: GetAppSettingUseCase,
        navigator: Navigator
    ): PlotPresenter {
        // Arguments pass by position in the PlotPresenter constructor's order, view first. The
        // live-sync add and remove commands both go to the same presenter.
        return PlotPresenter(
            view,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            getCurrentSceneUseCase,
            getPlotResourceUrlForPlotUseCase,
            getGroupsUseCase,
            getFixturesNotInAGroupUseCase,
            getGroupIsEmptyUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            getFixturesForGroupUseCase,
            updateSceneUseCase,
            updateColorControllableUseCase,
            swatchCalculatorFactory,
            colorControllableMapper,
            selectedColorControllablesRepository,
            getAppSettingUseCase,
            navigator
        )
    }
}
