/*
 * Provides the LiveSyncPresenter, which joins a caller-supplied ColorControlView with scene,
 * project and live sync use cases. Listener use cases come in add and remove pairs, one pair for
 * connections and one for scenes, and both halves of each pair go to the presenter. The view is
 * the module's only state, so the component builder must receive a module instance built with it.
 * Two current-scene lookups are injected, WaitForCurrentSceneUseCase and GetCurrentSceneUseCase;
 * they are distinct types, so Dagger never confuses them.
 */
package app.di

import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.livesync.commands.StartSceneSync
import app.domain.project.CreateProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.FindSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.livesync.presenter.ColorControlView
import app.livesync.presenter.LiveSyncPresenter
import dagger.Module
import dagger.Provides

/**
 * Here the view is non-null, unlike the nullable views in ColorControlModule3 and FixtureModule2,
 * and it goes first to LiveSyncPresenter. Dagger matches each provider parameter by type, so
 * renaming parameters changes nothing. Only the types and their positional order in the
 * constructor call matter.
 */
@Module
class SceneModule2(private val view: ColorControlView) {

    /**
     * Unscoped, so every injection creates a new LiveSyncPresenter. Arguments are passed by
     * position, so keep this order in step with the LiveSyncPresenter constructor.
     */
    @Provides
    fun provideSceneController(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        addLiveSyncConnectionListenerUseCase: AddConnectionListener,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        turnOnLiveSyncUseCase: StartSceneSync,
        getSceneForProjectUseCase: FindSceneUseCase,
        getSceneUseCase: GetSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        deleteSceneUseCase: DeleteSceneUseCase,
        setCurrentSceneUseCase: SelectSceneUseCase,
        getProjectsUseCase: GetProjectsUseCase,
        createProjectUseCase: CreateProjectUseCase,
        createSceneUseCase: CreateSceneUseCase,
        removeLiveSyncConnectionListenerUseCase: RemoveConnectionListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    ): LiveSyncPresenter = LiveSyncPresenter(
        view,
        getCurrentSceneUseCase,
        getCurrentSceneOrNullUseCase,
        addLiveSyncConnectionListenerUseCase,
        addLiveSyncSceneListenerUseCase,
        turnOnLiveSyncUseCase,
        getSceneForProjectUseCase,
        getSceneUseCase,
        updateSceneUseCase,
        deleteSceneUseCase,
        setCurrentSceneUseCase,
        getProjectsUseCase,
        createProjectUseCase,
        createSceneUseCase,
        removeLiveSyncConnectionListenerUseCase,
        removeLiveSyncSceneListenerUseCase,
    )
}
