/*
 * Builds the color control sidebar's presenter from a CyreTiaView the module holds, which may be
 * null, and nineteen collaborators drawn from AppComponent2. Dagger resolves each parameter by
 * type. The provider then forwards them by position into ColorControlSidebarPresenter. Every
 * parameter type must appear as a property on AppComponent2, since that is all this dependent
 * component can see.
 */
package app.di

import app.store.SceneRepository
import app.store.SelectionStore
import app.store.StateStore
import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.fixture.usecase.UnassignedFixtureProvider
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.fixture.util.ColorConverter
import app.colorcontrol.sidebar2.ColorControlSidebarPresenter
import app.colorcontrol.sidebar2.CyreTiaView
import app.section.Navigator
import dagger.Module
import dagger.Provides

/**
 * The view may be null. The module passes it to the presenter unchanged, so a component built with
 * a null view yields a presenter whose view is null.
 */
@Module
class LiveSyncModule(private val view: CyreTiaView?) {
    /**
     * Unscoped, so each request builds a new presenter. The call does not follow the parameter
     * list: counting the view as the first argument, SceneRepository goes in the eleventh slot and
     * WaitForCurrentSceneUseCase in the twelfth, although the parameters above list them the other
     * way round. New arguments must be placed in the presenter's constructor order, not in this
     * parameter order.
     */
    @Provides
    fun createLiveSyncPresenter(
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        sceneRepository: SceneRepository,
        controlAllColorControllablesInSceneUseCase: ControlSceneUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        colorUtil: ColorConverter,
        getFixtureModelUseCase: GetProfileUseCase,
        swatchRepository: StateStore,
        selectedColorControllablesRepository: SelectionStore,
        navigator: Navigator
    ): ColorControlSidebarPresenter = ColorControlSidebarPresenter(
        view,
        addLiveSyncSceneListenerUseCase,
        addLiveSyncColorInformationListenerUseCase,
        getColorInformationForColorControllableUseCase,
        getFixturesNotInAGroupUseCase,
        removeLiveSyncSceneListenerUseCase,
        removeLiveSyncColorInformationListenerUseCase,
        getGroupsUseCase,
        getGroupIsEmptyUseCase,
        getAppSettingUseCase,
        sceneRepository,
        getCurrentSceneUseCase,
        controlAllColorControllablesInSceneUseCase,
        updateAppSettingUseCase,
        getFixturesForColorControllablesUseCase,
        colorUtil,
        getFixtureModelUseCase,
        swatchRepository,
        selectedColorControllablesRepository,
        navigator
    )
}
