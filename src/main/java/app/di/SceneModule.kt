/*
 * Wires the presenter for one scene's detail view. The scene id and the view are fixed when the
 * module is constructed, and they are the only inputs that do not come from the object graph. The
 * provider asks Dagger for 24 collaborators. These include matching add and remove listener pairs
 * for scene, connection and colour-information events, several scene and project use cases, and a
 * FixtureController. It forwards them to the presenter together with the two module fields.
 */
package app.di

import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.project.GetProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.io.service.FixtureController
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.presets.detail.PresetDetailView
import app.presets.detail.ScenePresenter
import app.section.Navigator
import app.usecase.settings.GetAppSettingUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import dagger.Module
import dagger.Provides

/**
 * Provides the presenter for a single scene.
 */
@Module
class SceneModule(private val sceneId: String, private val view: PresetDetailView) {
    /**
     * There are two current-scene lookups, WaitForCurrentSceneUseCase and GetCurrentSceneUseCase.
     * They are distinct types, so Dagger binds each independently. FixtureController is also the
     * return type of LightControllerProvider.getLightController, which throws while that
     * provider's flag is null.
     */
    @Provides
    fun providePresenter(
        // usecases
        getSceneUseCase: GetSceneUseCase,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        addLiveSyncConnectionListenerUseCase: AddConnectionListener,
        addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        removeLiveSyncConnectionListenerUseCase: RemoveConnectionListener,
        removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
        setCurrentSceneUseCase: SelectSceneUseCase,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getAppSettingUseCase: GetAppSettingUseCase,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        controlAllColorControllablesInSceneUseCase: ControlSceneUseCase,
        getProjectUseCase: GetProjectUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
        restoreSceneUseCase: RestoreSceneUseCase,
        saveSceneToCloudUseCase: BackupSceneToCloudUseCase,
        lightController: FixtureController,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        updateProjectUseCase: UpdateProjectUseCase,
        // other
        navigator: Navigator,
    ): ScenePresenter {
        // The view goes first and sceneId second, which is the reverse of the module's constructor
        // order. The remaining arguments follow the parameter order above. Because all of them are
        // positional, this order must match ScenePresenter's constructor.
        return ScenePresenter(
            view,
            sceneId,
            getSceneUseCase,
            addLiveSyncSceneListenerUseCase,
            addLiveSyncConnectionListenerUseCase,
            addLiveSyncColorInformationListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            removeLiveSyncConnectionListenerUseCase,
            removeLiveSyncColorInformationListenerUseCase,
            setCurrentSceneUseCase,
            getCurrentSceneUseCase,
            getFixturesForSceneIncludingDisconnectedUseCase,
            getFixturesForSceneUseCase,
            getAppSettingUseCase,
            getCurrentSceneOrNullUseCase,
            controlAllColorControllablesInSceneUseCase,
            getProjectUseCase,
            updateSceneUseCase,
            updateEditedDateOfCurrentSceneUseCase,
            restoreSceneUseCase,
            saveSceneToCloudUseCase,
            lightController,
            getColorControllablesUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            updateProjectUseCase,
            navigator,
        )
    }
}
