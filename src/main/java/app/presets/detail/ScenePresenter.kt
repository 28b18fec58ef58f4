/*
 * Drives the scene detail screen through startup, live sync, restoring a scene and exiting it.
 * Startup is a chain of steps: connect the fixture controller, load the scene, handle the demo
 * warning, wait for a live sync match where the scene has a code, load fixtures, then restore and
 * go to color control or scene setup. In parallel, a keep-alive loop re-sends the current scene
 * every 3000 ms while the view is attached. Boolean flags carry state between the background and
 * UI blocks and between listener callbacks, so each step reads flags set by earlier ones. Exiting
 * removes listeners, updates the project, backs the scene up and clears the current scene.
 */
package app.presets.detail

import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.project.GetProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.DeviceException
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.util.currentTimeMillis
import app.io.service.ConnectionListener
import app.io.service.DeviceListener
import app.io.service.FixtureController
import app.io.service.NodeDiscoveryListener
import app.language.UiString.DISCONNECTED_FIXTURES
import app.language.UiString.ERROR_MESSAGE_TITLE
import app.language.UiString.IGNORE
import app.language.UiString.KEEP_ALIVE_ERROR
import app.language.UiString.OK
import app.language.UiString.RETRY
import app.language.UiString.SCENE_CONTAINS_DISCONNECTED_FIXTURES
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.scene.model.parameter.BooleanParameter
import app.section.NavigationProvider
import app.section.NavigationTarget
import app.section.NavigationTarget.COLOR_CONTROL
import app.section.NavigationTarget.DISCOVERY
import app.section.NavigationTarget.PLOT
import app.section.NavigationTarget.PLOT_SETUP
import app.section.NavigationTarget.SCENE_SETUP
import app.section.Navigator
import app.usecase.settings.GetAppSettingUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Receives device, discovery and connection callbacks as well as navigation. The view is nullable:
 * onViewDetached clears it, which also ends the keep-alive loop, and every view call is skipped
 * after that. sceneId can change after construction because onDeviceMessage replaces it.
 */
class ScenePresenter(
    private var view: PresetDetailView?,
    private var sceneId: String,

    private val getSceneUseCase: GetSceneUseCase,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val addLiveSyncConnectionListenerUseCase: AddConnectionListener,
    private val addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val removeLiveSyncConnectionListenerUseCase: RemoveConnectionListener,
    private val removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
    private val setCurrentSceneUseCase: SelectSceneUseCase,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val controlAllColorControllablesInSceneUseCase: ControlSceneUseCase,
    private val getProjectUseCase: GetProjectUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,

    private val restoreSceneUseCase: RestoreSceneUseCase,
    private val saveSceneToCloudUseCase: BackupSceneToCloudUseCase,
    private val lightController: FixtureController,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val updateProjectUseCase: UpdateProjectUseCase,
    private val navigator: Navigator
) : DeviceListener, NodeDiscoveryListener, ConnectionListener, NavigationProvider {

    // Changed only by setLiveSyncActive; the keep-alive loop sends only while this and
    // hasPendingChanges are both true.
    private var liveSyncActive = false
    // True from live sync registration until the first matching onNodeDiscovered or
    // stopWaitingForScene; only a match seen while this is true selects the scene.
    private var waitingForScene = false
    // Set by requestExitSceneDialog and cleared by any matching onNodeDiscovered, which is how the
    // dialog learns that the scene is still being announced.
    private var keepExitDialog = false
    // Holds the job of the latest onRestoreSceneConfirmed; pausing, a DeviceException and the
    // 20-second check all act on whichever job is stored here.
    private var restoreJob: Job? = null
    // Set by a pause and cleared at the start of each restore; an exiting restore that finds it
    // set after controlScene stops there.
    private var paused = false
    // Set by onReady; initFixturesForScene reads it to choose a restore without exiting for live
    // sync scenes.
    private var reconnecting = false
    // Gates keep-alive sending. Connection errors, device messages, restores and scenes without an
    // auto layout set it; onConnected, onReady and exiting clear it.
    private var hasPendingChanges = false
    // Together with keepAliveIgnored, this limits keep-alive errors to one open dialog and stops
    // them entirely once the user picks Ignore.
    private var keepAliveErrorShown = false
    private var keepAliveIgnored = false

    // How long the live sync code stays up before the waiting message replaces it, if no match has
    // arrived yet.
    private val startupDelayMillis: Long = 5000
    // A restore still running this long after it started offers the user a cancel dialog.
    private val cancelRestoreDialogDelayMillis = 20000L
    // Pause between keep-alive passes, and so the longest time the loop keeps running after the
    // view is detached.
    private val keepAliveIntervalMillis = 3000L

    init {
        // navigateTo handles all five registered targets. navigateBack acts only on PLOT and
        // PLOT_SETUP.
        navigator.registerAll(this, PLOT, PLOT_SETUP, COLOR_CONTROL, DISCOVERY, SCENE_SETUP)
        // Runs from the constructor, so the view turns busy and the keep-alive loop starts as soon
        // as the presenter exists.
        startDradaNix()
    }

    // Runs once the controller has connected. The !! throws if no scene is stored for sceneId. A
    // demo scene clears busy and stops here until onDemoSceneWarningAccepted.
    private fun initAfterDradaNixIsStarted() {
        launchBackground {
            val scene = getSceneUseCase.getScene(sceneId)!!

            launchUi {
                if (scene.isDemo) {
                    view?.setBusy(false)
                    view?.showOptionalDemoSceneWarning()
                } else {
                    initAfterOptionalDemoSceneWarning()
                }
            }
        }
    }

    // Resumes the startup chain that a demo scene paused.
    fun onDemoSceneWarningAccepted() {
        initAfterOptionalDemoSceneWarning()
    }

    private fun initAfterOptionalDemoSceneWarning() {
        launchBackground {
            val scene = getSceneUseCase.getScene(sceneId)!!

            // Without a live sync code the fixtures load at once. Otherwise listeners are
            // registered and loading waits for onNodeDiscovered or stopWaitingForScene.
            if (scene.liveSyncCode == null) {
                initFixturesForScene()
            } else {
                // All three live sync listeners are added before waitingForScene is set, so
                // discovery callbacks can already reach this presenter.
                addLiveSyncColorInformationListenerUseCase.addColorInformationListener(this@ScenePresenter, null)
                addLiveSyncSceneListenerUseCase.addSceneListener(this@ScenePresenter)
                addLiveSyncConnectionListenerUseCase.addConnectionListener(this@ScenePresenter)
                waitingForScene = true

                launchUi {
                    view?.showLiveSyncCode(scene.liveSyncCode!!)
                }
                // Suspends only this background block. If a match or stopWaitingForScene has
                // cleared waitingForScene within 5000 ms, the waiting message is never shown.
                delay(startupDelayMillis)

                if (waitingForScene) {
                    launchUi {
                        view?.showWaitingForLiveSync(scene.liveSyncCode!!)
                    }
                }
            }
        }
    }

    // Pausing cancels the running restore and returns to the scene view. Resuming leaves paused as
    // it is, because the next restore resets it, and only schedules the cancel-dialog check.
    fun onPausedChanged(paused: Boolean) {
        if (paused) {
            this.paused = true
            restoreJob?.cancel()
            view?.setBusy(false)
            view?.showSceneView()
        } else {
            postCancelRestoreSceneDialogDelayed()
        }
    }

    // Reads restoreJob after the delay, not when scheduled. Example: a restore that starts at 0 ms
    // and is still active at 20000 ms brings up the dialog, while one that finished at 15000 ms
    // brings up nothing.
    private fun postCancelRestoreSceneDialogDelayed() {
        launchBackground {
            delay(cancelRestoreDialogDelayMillis)
            restoreJob?.let { job ->
                if (!job.isCancelled && !job.isCompleted) {
                    launchUi {
                        view?.showCancelRestoreDialog()
                    }
                }
            }
        }
    }

    // On a DeviceException the error offers exit without keeping layout settings, or a retry that
    // runs this whole method again.
    private fun startDradaNix() {
        view?.setBusy(true)
        startKeepAlive()

        launchBackground {
            try {
                lightController.connect()

                launchUi {
                    initAfterDradaNixIsStarted()
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e, { requestExitScene(false) }, { startDradaNix() })
                }
            }
        }
    }

    // Each pass reads the current scene. It sends controlScene only when live sync is active,
    // changes are pending, the "dmx_keep_alive" setting is true and a current scene exists, then
    // waits 3000 ms. The loop ends at the first check after the view becomes null.
    private fun startKeepAlive() {
        launchBackground {
            while (view != null) {
                val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
                if (liveSyncActive && hasPendingChanges) {
                    val appSetting = getAppSettingUseCase.getAppSetting("dmx_keep_alive") as BooleanParameter
                    val sendKeepAlive = appSetting.value

                    if (sendKeepAlive && scene != null) {
                        controlAllColorControllablesInSceneUseCase.controlScene(scene.id, onError = {
                            launchUi {
                                // Returns early while a dialog is open or after Ignore. Retry only
                                // clears the shown flag, so the next failing pass can show the
                                // dialog again.
                                if (keepAliveErrorShown || keepAliveIgnored) {
                                    return@launchUi
                                }

                                view?.apply {
                                    val title = ERROR_MESSAGE_TITLE.text
                                    // Appends " Reason: " and the cause's message when a cause
                                    // exists. For example, "Timeout" with the cause "No route"
                                    // gives "Timeout Reason: No route" as the format argument.
                                    val text = KEEP_ALIVE_ERROR.formatArg(it.message + (it.reason?.message?.let { " Reason: $it" } ?: ""))

                                    showDialog(
                                            message = text,
                                            title = title,
                                            positiveText = RETRY.text,
                                            onPositive = { keepAliveErrorShown = false },
                                            negativeText = IGNORE.text,
                                            onNegative = { keepAliveIgnored = true; keepAliveErrorShown = false })
                                }

                                // Set after showDialog returns, in the same UI block, so later
                                // failures are suppressed until the user answers.
                                keepAliveErrorShown = true
                            }
                        })
                    }
                }

                delay(keepAliveIntervalMillis)
            }
        }
    }

    // A match needs the same project name, scene name and live sync code, and a remote date no
    // older than the local one. For example, a local date of 1000 matches 1000 or 1200 but not
    // 900. Every match clears keepExitDialog, but only the first one seen while waiting selects
    // the scene and drops the connection listener.
    override fun onNodeDiscovered(ipAddress: String, projectName: String, sceneName: String, liveSyncCode: String, lastEditedDate: Long) {
        launchBackground {
            val scene = getSceneUseCase.getScene(sceneId)!!
            val project = getProjectUseCase.getProject(scene.projectId)

            if (projectName == project.name && sceneName == scene.name && liveSyncCode == scene.liveSyncCode && lastEditedDate >= scene.lastEditedDate) {
                if (waitingForScene) {
                    waitingForScene = false

                    // Only when the dates are equal is the stored date reset to 0 and saved; a
                    // newer remote date leaves the stored scene unchanged.
                    if (lastEditedDate == scene.lastEditedDate) {
                        scene.lastEditedDate = 0
                        updateSceneUseCase.updateScene(scene, false)
                    }

                    setCurrentSceneUseCase.selectScene(scene.id)
                    removeLiveSyncConnectionListenerUseCase.removeConnectionListener(this)
                    launchUi {
                        view?.showSceneUpdated()
                    }
                }
                keepExitDialog = false
            }
        }
    }

    // Clears pending changes, so keep-alive stops sending until an error or device message sets
    // them again.
    override fun onConnected() {
        hasPendingChanges = false
    }

    // Marks reconnecting, so a later initFixturesForScene for a live sync scene restores without
    // exiting instead of showing the loaded scene.
    override fun onReady() {
        launchBackground {
            reconnecting = true
            hasPendingChanges = false
            launchUi {
                view?.showReconnecting()
            }
        }
    }

    // An error on any controllable re-enables keep-alive sending.
    override fun onConnectionError(colorControllableId: String) {
        hasPendingChanges = true
    }

    // Later lookups, restores and fixture loads use the new id from here on.
    override fun onDeviceMessage(newSceneId: String) {
        hasPendingChanges = true
        this.sceneId = newSceneId
        launchUi {
            view?.setBusy(false)
            view?.showSceneChanged()
        }
    }

    // Listeners are removed and pending changes cleared first, so keep-alive stops sending during
    // the exit. With keepExistingAutoLayoutSettings and a current scene, controllables are
    // disabled and the code waits 1000 ms, then re-enables them after the view shows the exit.
    // Without a current scene, the project update and backup are skipped, but the current scene is
    // still cleared.
    fun requestExitScene(keepExistingAutoLayoutSettings: Boolean) {
        view?.setBusy(true)
        launchBackground {
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
            removeLiveSyncConnectionListenerUseCase.removeConnectionListener(this)
            hasPendingChanges = false

            val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
            val colorControllables = scene?.run { getColorControllablesUseCase.getColorControllablesForScene(id) }

            if (keepExistingAutoLayoutSettings && colorControllables != null) {
                temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(colorControllables, false, true)

                delay(1000)
            }

            scene?.run {
                val project = getProjectUseCase.getProject(scene.projectId)
                // The project's edited date becomes the exit time before the project is saved and
                // the scene is backed up.
                project.lastEditedDate = currentTimeMillis()

                updateProjectUseCase.updateProject(project)
                saveSceneToCloudUseCase.backupScene(scene.id)
            }

            setCurrentSceneUseCase.selectScene(null)

            launchUi {
                view?.setBusy(false)
                view?.showSceneExited()

                if (keepExistingAutoLayoutSettings && colorControllables != null) {
                    // Re-enabling happens in a new background block, started only after the view
                    // has shown the exit.
                    launchBackground {
                        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(colorControllables, true, false)
                    }
                }
            }
        }
    }

    // Scenes without a live sync code always offer the layout option. The connection listener is
    // added only for the 200 ms window.
    fun requestExitSceneDialog() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            var showLayoutDialogOption = true

            if (scene.liveSyncCode != null) {
                keepExitDialog = true
                addLiveSyncConnectionListenerUseCase.addConnectionListener(this@ScenePresenter)
                // onNodeDiscovered clears keepExitDialog when a matching scene arrives. If that
                // happens within 200 ms, the exit dialog is shown without the layout option.
                delay(200)
                if (!keepExitDialog) {
                    showLayoutDialogOption = false
                }
                removeLiveSyncConnectionListenerUseCase.removeConnectionListener(this@ScenePresenter)
            }

            launchUi {
                view?.setBusy(false)
                view?.showExitSceneDialog(showLayoutDialogOption)
            }
        }
    }

    override fun navigateBack(target: NavigationTarget) {
        when (target) {
            PLOT -> view?.hidePlotView()
            PLOT_SETUP -> view?.hidePlotSetupView()
            else -> {}
        }
    }

    // COLOR_CONTROL is not shown directly: requestNavigateToColorControl may ask the navigator for
    // SCENE_SETUP instead.
    override fun navigateTo(target: NavigationTarget) {
        when (target) {
            PLOT -> view?.showPlotView()
            PLOT_SETUP -> view?.showPlotSetupView()
            COLOR_CONTROL -> requestNavigateToColorControl()
            DISCOVERY -> view?.showDiscoveryView()
            SCENE_SETUP -> view?.showSceneView()
            else -> {}
        }
    }

    // This check uses the filtered fixtures, while initFixturesForScene uses the selected fixtures
    // including disconnected ones, so the two checks can disagree for the same scene.
    fun requestNavigateToColorControl() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val fixtures = getFixturesForSceneUseCase.getFilteredFixturesForScene(scene.id)
            // With no filtered fixtures or no auto layout, scene setup is opened. Otherwise color
            // control is shown.
            val requestSceneSetup = fixtures.isEmpty() || scene.autoLayout == null

            launchUi {
                view?.setBusy(false)
                if (requestSceneSetup) {
                    navigator.navigateTo(SCENE_SETUP)
                } else {
                    view?.showColorControl()
                }
            }
        }
    }

    fun navigateToPlot() {
        navigator.navigateTo(PLOT)
    }

    fun navigateToSceneSetup() {
        navigator.navigateTo(SCENE_SETUP)
    }

    fun setLiveSyncActive(liveSyncActive: Boolean) {
        this.liveSyncActive = liveSyncActive
    }

    // Clearing the flag first means a later onNodeDiscovered will not select the scene again. The
    // current scene's edited date is updated before fixtures load.
    fun stopWaitingForScene() {
        launchBackground {
            waitingForScene = false
            updateEditedDateOfCurrentSceneUseCase.updateCurrentScene()
            initFixturesForScene()
        }
    }

    // Clearing the view ends the keep-alive loop at its next check, up to 3000 ms later.
    fun onViewDetached() {
        this.view = null
        removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
        removeLiveSyncColorInformationListenerUseCase.removeColorInformationListener(this)
        lightController.disconnect()
    }

    // Resetting the date to 0 lets the next matching scene from live sync pass the date check in
    // onNodeDiscovered.
    fun onLiveSyncCancelled() {
        launchBackground {
            val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
            if (scene != null) {
                scene.lastEditedDate = 0
                updateSceneUseCase.updateScene(scene, false)
            }
        }
    }

    // Called from background blocks; the !! throws if the scene is missing. For example, 3
    // selected fixtures and a set auto layout lead to the loaded scene, or to a restore when
    // reconnecting. Zero fixtures lead to the scene view with pending changes set.
    private fun initFixturesForScene() {
        removeLiveSyncConnectionListenerUseCase.removeConnectionListener(this)
        setCurrentSceneUseCase.selectScene(sceneId)
        val scene = getSceneUseCase.getScene(sceneId)!!

        val hasNoAutoLayout = getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(sceneId).isEmpty()
                || scene.autoLayout == null

        launchUi {
            try {
                if (hasNoAutoLayout) {
                    view?.setBusy(false)
                    view?.showSceneView()
                    hasPendingChanges = true
                } else {
                    // reconnecting is set by onReady. A live sync scene that is
                    // reconnecting is re-sent with exiting = false, which skips
                    // restoreSceneUseCase and the disconnected-fixture dialog.
                    if (scene.liveSyncCode != null && reconnecting) {
                        onRestoreSceneConfirmed(false)
                    } else {
                        view?.setBusy(false)
                        view?.showSceneLoaded()
                    }
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e, { requestExitScene(false) }, { initFixturesForScene() })
                }
            }
        }
    }

    // When exiting is true, the user confirmed a restore: the 20-second check is scheduled, and
    // non-demo scenes are restored before controlScene. When it is false, only controlScene runs
    // behind a busy view.
    fun onRestoreSceneConfirmed(
        exiting: Boolean
    ) {
        if (exiting) {
            view?.showRestoringScene()
        } else {
            view?.setBusy(true)
        }

        // Stored so that onPausedChanged and the delayed cancel check can see this job.
        restoreJob = launchBackground {
            try {
                // Reset here so that a pause from an earlier restore cannot end this one.
                paused = false

                if (exiting) {
                    postCancelRestoreSceneDialogDelayed()

                    val scene = getSceneUseCase.getScene(sceneId)!!
                    if (!scene.isDemo) {
                        restoreSceneUseCase.run(sceneId)
                    }
                }

                hasPendingChanges = true
                controlAllColorControllablesInSceneUseCase.controlScene(sceneId)

                // A pause during an exiting restore stops here, after the scene has been sent but
                // before any navigation.
                if (exiting && paused) {
                    return@launchBackground
                }

                val fixtures = getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(sceneId)
                // Fixtures that are not patched count as disconnected. For example, 4 fixtures
                // with 1 unpatched show the dialog when exiting; without exiting, the code goes
                // straight to color control.
                val disconnectedFixtures = fixtures.filter { !it.isPatched }

                launchUi {
                    view?.setBusy(false)

                    if (exiting && disconnectedFixtures.isNotEmpty()) {
                        view?.showDialog(
                            message = SCENE_CONTAINS_DISCONNECTED_FIXTURES.text,
                            title = DISCONNECTED_FIXTURES.text,
                            positiveText = OK.text,
                            onPositive = { view?.showSceneView() }
                        )
                    } else {
                        requestNavigateToColorControl()
                    }
                }
            } catch (e: DeviceException) {
                // Cancels this job, so the 20-second check sees it as ended. The retry reuses the
                // same exiting flag.
                launchUi {
                    restoreJob?.cancel()
                    view?.setBusy(false)
                    view?.showError(e, { view?.showSceneView() }, { onRestoreSceneConfirmed(exiting) })
                }
            }
        }
    }
}
