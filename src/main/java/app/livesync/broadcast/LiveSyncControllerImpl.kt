package app.livesync.broadcast

import java.util.concurrent.CopyOnWriteArrayList
import app.concurrency.launchBackground
import app.concurrency.launchFetchColorInformation
import app.concurrency.launchLiveSync
import app.content.source.AssetRepository
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotDeleter
import app.domain.plot.PlotExistenceChecker
import app.domain.project.GetProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.Scene
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.util.KeyedCache
import app.fixture.util.currentTimeMillis
import app.fixture.util.logInfo
import app.fixture.util.logThrowable
import app.fixture.util.logVerbose
import app.fixture.util.logWarning
import app.io.service.ConnectionListener
import app.io.service.DeviceListener
import app.io.service.NetworkService
import app.io.service.NodeDiscoveryListener
import app.look.sync.GetLooksForSceneUseCase
import app.sharing.ProjectImporter
import app.store.SelectionStore
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationByIdUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.sync.LiveSyncListener
import app.sync.SharingClient
import app.sync.SyncLifecycle
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncColorInformationPacket
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncScenePacket
import kotlinx.coroutines.delay

/**
 * Sends and receives live sync broadcasts for the current scene and its color information.
 */
internal class LiveSyncControllerImpl(
    private val server: SyncLifecycle,
    private val liveSyncClient: SharingClient,
    private val broadcast: LiveSyncBroadcast,
    private val sharableImporter: ProjectImporter,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val getProjectUseCase: GetProjectUseCase,
    private val getColorInformationOrNullUseCase: GetColorInformationByIdUseCase,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getSceneUseCase: GetSceneUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val deleteColorInformationUseCase: DeleteColorInformationUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val temporarilyTurnOnOrOffDmxUseCase: SetColorControllablesEnabledUseCase,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val setCurrentSceneUseCase: SelectSceneUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase,
    private val getScenesUseCase: GetScenesUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val getPlotExistsUseCase: PlotExistenceChecker,
    private val savePlotUseCase: PlotContentWriter,
    private val deletePlotUseCase: PlotDeleter,
    private val getLooksUseCase: GetLooksForSceneUseCase,
    private val configuration: AssetRepository,
    private val selectedColorControllablesRepository: SelectionStore
) : NetworkService,
    LiveSyncListener {

    //#region fields
    private var isSendingScene = false
    private var isFetchingColorInformations = false
    private var isFetchingScenes = false
    private var isSendingColorInformation = false

    private var ownIpAddress: String? = null
    private var lastColorInformationBroadcastTime: Long = 0

    // all connection listeners interested in scenes
    private val sceneListeners = CopyOnWriteArrayList<NodeDiscoveryListener>()
    // listeners notified before and after a remote scene was fetched
    private val fetchSceneListeners = CopyOnWriteArrayList<DeviceListener>()
    // all connection listeners interested in color information, with the color controllable name they follow or null for all
    private val colorInformationListeners = LinkedHashMap<ConnectionListener, String?>()

    private val pendingColorInformationIds = KeyedCache<String>()
    private val pendingColorInformationPackets = KeyedCache<LiveSyncColorInformationPacket>()
    private val pendingScenePackets = KeyedCache<LiveSyncScenePacket>()
    //#endregion fields

    //region helper methods

    /**
     * Identify a unique scene
     */
    private fun sceneKey(packet: LiveSyncScenePacket): String {
        // The key is a plain concatenation of project name, scene name and live sync code.
        return packet.projectName + packet.sceneName + packet.liveSyncCode
    }

    /**
     * Returns false if a packet for the same scene with a newer timestamp than [currentScene]
     * is already queued, so that listeners are only notified about the newest scene.
     */
    private fun isRemoteSceneAcceptable(remoteSceneKey: String, currentScene: Scene): Boolean {
        // The `!!` relies on the `contains` check just before it. Because fetchScenes clears the
        // queue before processing, any entry here arrived while this batch was running.
        val hasQueueSceneWithNewerButPendingVersion =
            pendingScenePackets.keys().contains(remoteSceneKey) && pendingScenePackets[remoteSceneKey]!!.lastEdited > currentScene.lastEditedDate

        return !hasQueueSceneWithNewerButPendingVersion
    }

    /**
     * Copies the icon and plot view settings of [oldScene] into [newScene].
     */
    private fun copySceneFields(newScene: Scene, oldScene: Scene) {
        newScene.iconScale = oldScene.iconScale
        newScene.plotCenterX = oldScene.plotCenterX
        newScene.plotCenterY = oldScene.plotCenterY
        newScene.plotScale = oldScene.plotScale
        newScene.plotWhiteOverlayVisible = oldScene.plotWhiteOverlayVisible

        newScene.miniPlotCenterX = oldScene.miniPlotCenterX
        newScene.miniPlotCenterY = oldScene.miniPlotCenterY
        newScene.miniPlotScale = oldScene.miniPlotScale

        newScene.miniPlotVisible = oldScene.miniPlotVisible
    }

    /**
     * Pull the current scene over the network and import it as a new local scene.
     * Executes a bunch of requests, so launch this method in a background thread.
     * If the scene's plot is missing, the plot will be downloaded.
     */
    private fun fetchRemoteScene(ipAddress: String, projectName: String, currentScene: Scene): Scene? {
        val remoteScene = liveSyncClient.getSharableScene(ipAddress, projectName, currentScene.name)

        if (remoteScene != null) {
            logInfo("Live Sync Scene received:")
            logInfo(remoteScene.toString())

            // A missing live sync version counts as incompatible as well.
            if (remoteScene.liveSyncVersion == null || remoteScene.liveSyncVersion != configuration.formatVersion) {
                logWarning("Received a scene with an incompatible live sync version. Remote scene has live sync version ${remoteScene.liveSyncVersion}, we have ${configuration.formatVersion}.")
                return null
            }

            // `first` throws NoSuchElementException if no local project has this name.
            val project = getProjectsUseCase.getProjects().first { it.name == projectName }
            val id: String
            // Import failures are logged and turned into null, which the caller treats as a failed
            // pull.
            try {
                id = sharableImporter.importScene(remoteScene, project.id, remoteScene.name)
            } catch (e: Exception) {
                logThrowable(e)
                return null
            }

            val newScene = getSceneUseCase.getScene(id)!!
            // The imported scene takes the remote timestamp, so the `lastEdited >` comparison in
            // fetchScenes no longer triggers a pull of this same version.
            newScene.lastEditedDate = remoteScene.lastEditedDate

            newScene.plotId?.let { plotId ->
                val hasPlotAlready = getPlotExistsUseCase.hasPlot(plotId)

                // check if plot exists on tablet already - if not, fetch it
                if (!hasPlotAlready) {
                    // fetch plot
                    val plotContent = liveSyncClient.exportBytes(ipAddress, projectName, newScene.name, plotId)
                    // If the plot download returns null, the scene keeps its plotId without local
                    // plot content.
                    plotContent?.let {
                        savePlotUseCase.savePlotContent(plotId, it)
                    }
                }
            }
            if (remoteScene.currentLookName != null) {
                // The look is matched by name in the imported scene; if none matches,
                // currentLookId becomes null.
                val currentLook = getLooksUseCase.getLooksForScene(newScene.id).firstOrNull { it.name == remoteScene.currentLookName }
                newScene.currentLookId = currentLook?.id
            } else {
                newScene.currentLookId = null
            }

            // the old plot is deleted if the new scene uses a different one
            if (currentScene.plotId != newScene.plotId) {
                currentScene.plotId?.let { id -> deletePlotUseCase.deletePlot(id) }
            }

            // The scene is saved without counting as an edit, so it keeps the remote timestamp;
            // fetchSceneListeners are told about it in fetchScenes.
            updateSceneUseCase.updateScene(newScene, persist = false)
            return newScene
        }

        return null
    }

    /**
     * Processes the queued color information packets for the current scene.
     */
    private fun fetchColorInformations() {
        // Only one loop processes the queue; packets added meanwhile are picked up by the running
        // loop.
        if (isFetchingColorInformations) {
            return
        }
        launchFetchColorInformation {
            isFetchingColorInformations = true
            try {
                while (pendingColorInformationPackets.keys().isNotEmpty()) {
                    val remoteColorInformation = pendingColorInformationPackets.values().iterator().next()

                    // Packets are keyed by their string form, so identical packets collapse into
                    // one entry, and removing by the same string takes out exactly this one.
                    pendingColorInformationPackets.remove(remoteColorInformation.toString())

                    val currentScene = getCurrentSceneOrNullUseCase.getCurrentScene()
                    // Packets for any scene other than the current one are discarded.
                    if (currentScene != null && currentScene.name == remoteColorInformation.sceneName) {
                        updateColorInformation(currentScene, remoteColorInformation)
                    }
                }
            } finally {
                isFetchingColorInformations = false
            }
        }
    }

    /**
     * Fetches scenes one by one and executes the updates of the UI.
     */
    private fun fetchScenes() {
        if (isFetchingScenes) {
            return
        }
        launchLiveSync {
            isFetchingScenes = true
            try {
                // Take a snapshot of the pending packets and clear them, as new packets could be
                // added while this runs.
                val scenePacketsList = pendingScenePackets.values().toList()
                pendingScenePackets.clear()
                for (remoteScene in scenePacketsList) {
                    // Every received packet is reported to scene listeners, whether or not it is
                    // pulled.
                    for (sceneListener in sceneListeners) {
                        sceneListener.onNodeDiscovered(
                            remoteScene.ipAddress,
                            remoteScene.projectName,
                            remoteScene.sceneName,
                            remoteScene.liveSyncCode,
                            remoteScene.lastEdited
                        )
                    }

                    val currentScene = getCurrentSceneOrNullUseCase.getCurrentScene()
                    if (currentScene != null) {
                        val currentProject = getProjectUseCase.getProject(currentScene.projectId)

                        // only fetch if the remote scene is the current scene and newer
                        if (remoteScene.projectName == currentProject.name &&
                            remoteScene.sceneName == currentScene.name &&
                            remoteScene.liveSyncCode == currentScene.liveSyncCode &&
                            remoteScene.lastEdited > currentScene.lastEditedDate
                        ) {
                            // onReady is sent before the pull starts; onDeviceMessage follows
                            // after it.
                            for (listener in fetchSceneListeners) {
                                listener.onReady()
                            }

                            // pull the scene. we might still have to import a plot, so this is not "just" a scene sync
                            val fetchedScene = pullRemoteScene(currentScene, currentProject.name, remoteScene.ipAddress)
                            val scene = if (fetchedScene != null) {
                                fetchedScene
                            } else {
                                // fetching the remote scene failed, keep the current scene with the remote timestamp
                                logInfo("Could not fetch new scene, keeping the old one: ${currentScene.id}")
                                // Storing the remote timestamp stops the same failed version from
                                // being pulled again on every 100 ms scene broadcast from that
                                // peer.
                                currentScene.lastEditedDate = remoteScene.lastEdited
                                updateSceneUseCase.updateScene(currentScene, persist = false)
                                currentScene
                            }
                            logInfo("ColorControllables in scene: " + getColorControllablesUseCase.getColorControllablesForScene(scene.id).joinToString(", ") { it.id })
                            // Listeners only get the scene id if no newer packet for the same
                            // scene was queued while pulling; the next batch then handles the
                            // newer one.
                            if (isRemoteSceneAcceptable(sceneKey(remoteScene), scene)) {
                                for (listener in fetchSceneListeners) {
                                    listener.onDeviceMessage(scene.id)
                                }
                            }
                        }
                    }
                }
            } finally {
                isFetchingScenes = false
            }
        }
    }
    //endregion

    //#region public methods
    fun stop() {
        // stop does nothing unless start got as far as starting the scene broadcast.
        if (isSendingScene) {
            server.stop()
            broadcast.stop()
            broadcast.removeListener(this)
            isSendingScene = false
        }
    }

    override fun sendMessage(colorInformationId: String) {
        val currentScene = getCurrentSceneOrNullUseCase.getCurrentScene()
        // Color information is only queued while the current scene has a live sync code.
        if (currentScene?.liveSyncCode != null) {
            // The id is both key and value, so one id queued several times before sending is
            // broadcast once.
            pendingColorInformationIds[colorInformationId] = colorInformationId
            sendColorInformationBroadcast()
        }
    }

    override fun addNodeListener(listener: NodeDiscoveryListener) {
        start()
        sceneListeners.add(listener)
    }

    override fun removeNodeListener(listener: NodeDiscoveryListener) {
        sceneListeners.remove(listener)
        stopIfIdle()
    }

    override fun onScenePacket(packet: LiveSyncScenePacket) {
        // Our own broadcasts come back to us; they are recognised by the address recorded in
        // start.
        if (packet.ipAddress == ownIpAddress) {
            return
        }
        // Packets are stored under the scene key, and the queue is handed to a single fetch loop.
        pendingScenePackets[sceneKey(packet)] = packet
        fetchScenes()
    }

    override fun addDeviceListener(listener: DeviceListener) {
        start()
        fetchSceneListeners.add(listener)
    }

    override fun removeDeviceListener(listener: DeviceListener) {
        fetchSceneListeners.remove(listener)
        stopIfIdle()
    }
    //#endregion public methods

    //#region private methods
    /**
     * Pulls the remote scene and replaces the current scene with it, keeping the selection
     * of color controllables and the scene's view settings.
     * If the pull fails, scenes duplicated by the import are deleted and the previous scene is selected again.
     */
    private fun pullRemoteScene(currentScene: Scene, projectId: String, serverId: String): Scene? {
        val oldFixtures = getFixturesForSceneUseCase.getFilteredFixturesForScene(currentScene.id)
        val allFixtures = oldFixtures + getGroupsUseCase.getGroupsForScene(currentScene.id)

        // turn off the DMX output of all fixtures and groups of the scene
        temporarilyTurnOnOrOffDmxUseCase.setEnabledForAll(allFixtures, false, control = false)

        // `first` throws if a selected id is not among this scene's fixtures and groups.
        val oldSelectedFixtures = selectedColorControllablesRepository.getSelection().map { id ->
            allFixtures.first { fixture -> fixture.id == id }
        }

        // The selection is carried over by display name; selected items with no controllable of
        // that name in the new scene are dropped.
        val oldSelectedFixturesNames = oldSelectedFixtures.map { fixture -> fixture.displayName }

        // fetch scene info and create scene with new file contents
        setCurrentSceneUseCase.selectScene(null)

        val newScene = fetchRemoteScene(serverId, projectId, currentScene)
        if (newScene == null) {
            logWarning("Could not pull remote scene.")

            // delete other scenes with the same name that the import may have created
            val potentialDuplicates = getScenesUseCase.getScenes(currentScene.projectId).filter {
                it.name == currentScene.name && it.id != currentScene.id
            }

            for (duplicate in potentialDuplicates) {
                deleteSceneUseCase.deleteScene(duplicate)
            }

            // turn the DMX output of the previous scene's fixtures and groups back on
            temporarilyTurnOnOrOffDmxUseCase.setEnabledForAll(allFixtures, true, control = false)

            // select the previous scene again
            setCurrentSceneUseCase.selectScene(currentScene.id)
            return null
        }

        // get rid of the replaced scene
        deleteSceneUseCase.deleteScene(currentScene, false)

        // get the selected fixtures again in the new scene
        val selectedFixtures = getColorControllablesUseCase.getColorControllablesForScene(newScene.id).filter { fixture ->
            oldSelectedFixturesNames.contains(fixture.displayName)
        }
        selectedColorControllablesRepository.setSelection(selectedFixtures.map { it.id }.toSet())

        // keep the local view settings of the scene
        copySceneFields(newScene, currentScene)
        updateSceneUseCase.updateScene(newScene, persist = false)

        setCurrentSceneUseCase.selectScene(newScene.id)
        return newScene
    }

    override fun onColorInformationPacket(packet: LiveSyncColorInformationPacket) {
        // Our own broadcasts come back to us and are dropped here.
        if (packet.ipAddress == ownIpAddress) {
            return
        }
        pendingColorInformationPackets[packet.toString()] = packet
        fetchColorInformations()
    }

    override fun connectTo(listener: ConnectionListener, deviceId: String?) {
        start()
        // Registering the same listener again replaces the name it follows.
        synchronized(colorInformationListeners) { colorInformationListeners[listener] = deviceId }
    }

    override fun disconnectFrom(listener: ConnectionListener) {
        synchronized(colorInformationListeners) { colorInformationListeners.remove(listener) }
        stopIfIdle()
    }

    override fun start() {
        if (isSendingScene) {
            return
        }
        // Failures are logged, not rethrown. isSendingScene then stays false, so a later start
        // tries again.
        try {
            server.start()
            // The own address is only known after the server has started.
            ownIpAddress = server.name
            broadcast.addListener(this)
            broadcast.start()

            startSendingSceneBroadcast()
        } catch (exception: Exception) {
            logThrowable(exception)
        }
    }

    // Broadcasting stops only when the scene, fetch and color information listener collections are
    // all empty.
    private fun stopIfIdle() {
        if (sceneListeners.isEmpty() && fetchSceneListeners.isEmpty() && colorInformationListeners.isEmpty()) {
            stop()
        }
    }
    //#endregion private methods

    // region background methods
    private fun sendColorInformationBroadcast() {
        if (isSendingColorInformation) {
            return
        }
        // The flag is set before launching, so calls made while the coroutine is starting return
        // early instead of starting a second loop.
        isSendingColorInformation = true
        launchBackground {
            try {
                while (pendingColorInformationIds.keys().isNotEmpty()) {
                    // wait if last broadcast was too short ago
                    val timeDiff = currentTimeMillis() - lastColorInformationBroadcastTime
                    // This keeps at least 150 ms between color information broadcasts. For
                    // example, if the last send was at 1000 and now is 1040, the loop waits 110
                    // ms.
                    if (timeDiff < 150) {
                        delay(150 - timeDiff)
                    }
                    val id = pendingColorInformationIds.values().iterator().next()
                    pendingColorInformationIds.remove(id)

                    val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
                    if (scene != null) {
                        val project = getProjectUseCase.getProject(scene.projectId)
                        val info = getColorInformationOrNullUseCase.getColorInformationById(id)
                        if (info == null) {
                            logWarning("ColorInformation not available anymore. Live sync error. ")
                            // This id is skipped and the loop goes on with the remaining queued
                            // ids.
                            continue
                        }
                        val controllable = getColorControllableUseCase.getColorControllableOrThrow(info.colorControllableId)
                        // If the address was unknown at start, it is looked up again here.
                        if (ownIpAddress == null) {
                            ownIpAddress = server.name
                            if (ownIpAddress == null) {
                                logWarning("Trying to send color information broadcast but own IP address is unknown")
                                break
                            }
                        }
                        val packet = LiveSyncColorInformationPacket(ownIpAddress!!, project.name, scene.name, controllable.displayName)
                        broadcast.broadcast(packet, LiveSyncColorInformationPacket.serializer())
                        logVerbose("Color information broadcast sent: $packet")
                        lastColorInformationBroadcastTime = currentTimeMillis()
                    }
                }
            } finally {
                isSendingColorInformation = false
            }
        }
    }

    /**
     * Notify other clients about the current scene every 100 ms.
     */
    private fun startSendingSceneBroadcast() {
        if (isSendingScene) {
            return
        }
        isSendingScene = true
        launchBackground {
            // The loop runs until stop clears isSendingScene and broadcasts roughly every 100 ms
            // plus the time a pass takes.
            while (isSendingScene) {
                val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
                // Without an own address no packet can be built, so it is looked up again and this
                // pass is skipped while it is still unknown.
                if (ownIpAddress == null) {
                    ownIpAddress = server.name
                }
                if (scene != null && ownIpAddress != null) {
                    // Scenes without a live sync code are not announced.
                    val liveSyncCode = scene.liveSyncCode
                    if (liveSyncCode != null) {
                        val project = getProjectUseCase.getProject(scene.projectId)
                        val packet = LiveSyncScenePacket(scene.name, project.name, ownIpAddress!!, liveSyncCode, scene.lastEditedDate)
                        broadcast.broadcast(packet, LiveSyncScenePacket.serializer())
                    }
                }
                delay(100)
            }
        }
    }

    /**
     * Actually updates the color information of the current scene
     * after a live sync package was received
     */
    private suspend fun updateColorInformation(currentScene: Scene, info: LiveSyncColorInformationPacket) {
        // Awaiting keeps the caller's loop handling one packet at a time.
        launchLiveSync {
            val controllable = getColorControllablesUseCase.getColorControllablesForScene(currentScene.id)
                .firstOrNull { fixture -> fixture.displayName == info.colorControllableUniqueName }
                ?: return@launchLiveSync
            // Listeners registered with null follow every controllable; the others only follow
            // their named one.
            for (entry in synchronized(colorInformationListeners) { colorInformationListeners.entries.toList() }) {
                if (entry.value == null || entry.value == info.colorControllableUniqueName) {
                    entry.key.onConnected()
                }
            }
            // If the remote info cannot be fetched, nothing is imported or deleted and the local
            // info stays as it is.
            val sharableInfo = liveSyncClient.getSharableColorInformation(info.ipAddress, info.projectName, info.sceneName, controllable.displayName) ?: return@launchLiveSync
            // The existing info is looked up before the import, so the delete below removes the
            // old entry rather than the imported one.
            val currentInfo = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(controllable.id)
            sharableImporter.importColorInformation(sharableInfo, controllable.id, null)
            // Deleting only after the import means an import that throws leaves the old color
            // information in place.
            deleteColorInformationUseCase.deleteColorInformation(currentInfo.id)

            for (entry in synchronized(colorInformationListeners) { colorInformationListeners.entries.toList() }) {
                if (entry.value == null || entry.value == info.colorControllableUniqueName) {
                    entry.key.onConnectionError(controllable.id)
                }
            }
        }.join()
    }
    // endregion background methods
}
