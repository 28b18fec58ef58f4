/*
 * Runs a live-sync screen that pairs the current scene with a node broadcasting a matching code.
 * On creation it looks up the current scene. If there is none, it registers itself as a connection
 * listener and waits for discovery callbacks. Discovery callbacks, a timeout timer and user
 * actions share liveSync, liveSyncCode, pendingOpen and the pending-scene set. Once a node is
 * chosen, openScene finds or creates the project and scene, stamps the code and selects the scene.
 * onDeviceMessage then reports success or undoes that stamping.
 */
package app.livesync.presenter

import app.concurrency.launchBackground
import app.concurrency.launchUi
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
import app.io.service.DeviceListener
import app.io.service.NodeDiscoveryListener
import app.language.UiString
import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.livesync.commands.StartSceneSync
import kotlinx.coroutines.delay

/**
 * Every view call goes through the nullable view, so background work that finishes after detach
 * updates nothing.
 */
class LiveSyncPresenter(
    private var view: ColorControlView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val addLiveSyncConnectionListenerUseCase: AddConnectionListener,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val turnOnLiveSyncUseCase: StartSceneSync,
    private val getSceneForProjectUseCase: FindSceneUseCase,
    private val getSceneUseCase: GetSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase,
    private val setCurrentSceneUseCase: SelectSceneUseCase,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val createProjectUseCase: CreateProjectUseCase,
    private val createSceneUseCase: CreateSceneUseCase,
    private val removeLiveSyncConnectionListenerUseCase: RemoveConnectionListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
) : NodeDiscoveryListener, DeviceListener {
    /**
     * The node chosen for syncing, or null until one is picked; openScene and later startSyncing
     * branches dereference it with !!, so it must be set before they run.
     */
    private var liveSync: SceneIdentifier? = null
    /**
     * True while a code has been armed and neither a discovery match nor the timeout has acted
     * yet; whichever takes it first wins.
     */
    private var pendingOpen: Boolean = false
    /**
     * Code matched against each discovered node's code; null makes the next discovery clear the
     * pending set and show loading instead.
     */
    private var liveSyncCode: String? = null
    /**
     * Set by openScene so onDeviceMessage can tell whether a message refers back to the scene it
     * stamped, and whether that scene was newly created.
     */
    private var sceneId: String? = null
    private var newScene: Boolean = false
    /**
     * Data-class equality keeps repeated broadcasts of the same project, scene and code from
     * adding duplicates, and last() returns the most recently added match.
     */
    private val _pendingScenes = mutableSetOf<SceneIdentifier>()
    private val pendingScenes: Set<SceneIdentifier> get() = _pendingScenes
    /**
     * How long a code waits for a matching node before showBrand is shown.
     */
    private val syncDelayMs = 5000L

    private data class SceneIdentifier(
        val projectName: String,
        val sceneName: String,
        val code: String,
    )

    /**
     * showColorMode's first argument is true only when the current scene already carries a code;
     * with no current scene, syncing starts with a null code.
     */
    init {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
            if (scene == null) {
                addLiveSyncConnectionListenerUseCase.addConnectionListener(this@LiveSyncPresenter)
            }
            launchUi {
                view?.setBusy(false)
                view?.showColorMode(
                    scene?.liveSyncCode != null,
                    scene?.liveSyncCode,
                    scene?.name,
                )
                if (scene == null) startSyncing(null)
            }
        }
    }

    /** The timer and discovery run on different threads, so pendingOpen is read and cleared in one step. */
    private fun takePendingOpen(): Boolean = synchronized(this) { pendingOpen.also { pendingOpen = false } }

    /**
     * Removes only the connection listener; a scene listener added by openScene stays until
     * onDeviceMessage removes it.
     */
    fun detach() {
        removeLiveSyncConnectionListenerUseCase.removeConnectionListener(this)
        view = null
    }

    fun reopenScene() {
        openScene()
    }

    private fun openScene() {
        view?.setBusy(true)
        launchBackground {
            // findScene may return null, and the project is looked up by name, then created when
            // absent.
            val scene = getSceneForProjectUseCase.findScene(liveSync!!.projectName, liveSync!!.sceneName)
            val project = getProjectsUseCase.getProjects().find {
                it.name == liveSync!!.projectName
            } ?: createProjectUseCase.createProject(liveSync!!.projectName)

            // Registered before selectScene so the device message that follows selection reaches
            // this presenter.
            addLiveSyncSceneListenerUseCase.addSceneListener(this@LiveSyncPresenter)
            newScene = scene == null
            // A missing scene is created, and newScene remembers this so a failure can delete it
            // rather than just clear its code.
            val errorScene = scene ?: createSceneUseCase.createScene(
                project.id,
                liveSync!!.sceneName,
                "",
                true
            )
            sceneId = errorScene.id
            // The found or created scene gets the chosen node's code and a zero edit date before
            // it is saved and selected.
            errorScene.apply {
                lastEditedDate = 0
                liveSyncCode = liveSync!!.code
                updateSceneUseCase.updateScene(this, false)
            }
            setCurrentSceneUseCase.selectScene(errorScene.id)
        }
    }

    /**
     * With a current scene and a code, sync starts at once. With no node chosen, it either arms
     * the timeout or picks the last pending match. Otherwise it shows the scene's details or opens
     * it when it is not found locally.
     */
    fun startSyncing(code: String?) {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
            if (scene != null && code != null) {
                turnOnLiveSyncUseCase.startSceneSync(scene.id, code)
                launchUi {
                    view?.setBusy(false)
                    view?.close()
                }
            } else if (liveSync == null) {
                // With no matches yet, the code is stored and pendingOpen armed so the first
                // matching discovery or the timer can act.
                if (pendingScenes.isEmpty()) {
                    liveSyncCode = code
                    pendingOpen = true
                    launchUi {
                        view?.setBusy(false)
                        if (code == null) {
                            view?.hideLoading()
                        } else {
                            view?.showTitle(code)
                        }
                        // Stop waiting for a matching scene once the sync delay has passed
                        launchBackground {
                            delay(syncDelayMs)
                            // After 5000 ms, showBrand runs only if no discovery has already taken
                            // pendingOpen.
                            if (takePendingOpen()) {
                                launchUi {
                                    view?.showBrand(liveSyncCode)
                                }
                            }
                        }
                    }
                } else {
                    liveSync = pendingScenes.last()
                    launchUi {
                        view?.setBusy(false)
                        view?.showColorControl(
                            liveSync!!.projectName,
                            liveSync!!.sceneName,
                            liveSync!!.code,
                        )
                    }
                }
            } else {
                // With a node already chosen, details are shown when its scene exists locally;
                // otherwise openScene finds or creates it.
                val errorScene = getSceneForProjectUseCase.findScene(
                    liveSync!!.projectName,
                    liveSync!!.sceneName,
                )
                if (errorScene != null) {
                    launchUi {
                        view?.setBusy(false)
                        view?.showFixtureDetails(liveSync!!.projectName, liveSync!!.sceneName)
                    }
                } else {
                    launchUi {
                        openScene()
                    }
                }
            }
        }
    }

    /**
     * Clears the code on the scene returned by getCurrentSceneUseCase.run and saves it before
     * closing the view.
     */
    fun stopSyncing() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.apply { liveSyncCode = null }
            updateSceneUseCase.updateScene(scene, false)
            launchUi {
                view?.setBusy(false)
                view?.close()
            }
        }
    }

    override fun onNodeDiscovered(
        ipAddress: String,
        projectName: String,
        sceneName: String,
        liveSyncCode: String,
        timestamp: Long,
    ) {
        launchBackground {
            // For example, with liveSyncCode "AB12", a node broadcasting "AB12" is recorded. Only
            // the match that takes pendingOpen shows the control; later matches are only added to
            // the set.
            if (this@LiveSyncPresenter.liveSyncCode != null && this@LiveSyncPresenter.liveSyncCode == liveSyncCode) {
                _pendingScenes.add(SceneIdentifier(projectName, sceneName, liveSyncCode))
                if (takePendingOpen()) {
                    launchUi {
                        liveSync = pendingScenes.last()
                        view?.showColorControl(
                            liveSync!!.projectName,
                            liveSync!!.sceneName,
                            liveSync!!.code,
                        )
                    }
                }
            } else if (this@LiveSyncPresenter.liveSyncCode == null && takePendingOpen()) {
                // With no code set, the first discovery while pending discards earlier matches and
                // shows loading.
                _pendingScenes.clear()
                launchUi {
                    view?.showLoading()
                }
            }
        }
    }

    override fun onDeviceMessage(newSceneId: String) {
        launchBackground {
            setCurrentSceneUseCase.selectScene(null)
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this@LiveSyncPresenter)

            // A message naming the very scene openScene stamped counts as a failure, e.g. sceneId
            // "s1" and newSceneId "s1"; any other id is treated as the synced scene.
            val errorOccurred = newSceneId == sceneId
            if (errorOccurred) {
                // Assumes the stamped scene still exists; a failed attempt deletes a newly created
                // scene and only clears the code on an existing one.
                val scene = getSceneUseCase.getScene(newSceneId)!!
                if (newScene) {
                    deleteSceneUseCase.deleteScene(scene)
                } else {
                    scene.apply { liveSyncCode = null }
                    updateSceneUseCase.updateScene(scene)
                }
            }
            launchUi {
                if (errorOccurred) {
                    view?.setBusy(false)
                    view?.showDialog(
                        UiString.LIVE_SYNC_FAILED.text,
                        UiString.ERROR_MESSAGE_TITLE.text,
                        positiveText = UiString.OK.text,
                        onPositive = {
                            view?.close()
                        },
                    )
                } else {
                    view?.setBusy(false)
                    view?.showCategory(newSceneId)
                }
            }
        }
    }

    /**
     * Needs no action here.
     */
    override fun onReady() {}
}
