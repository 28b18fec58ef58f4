/*
 * Rebuilds a shared project, scene, look or preset as newly stored records, copying the shared
 * field values and giving each imported entity a fresh id from idGenerator. importProject walks
 * down through scenes. importScene imports groups first, then the ZalmeVex nodes with their ports
 * and fixtures, then looks. All three steps share one groupIdMap, which records every shared group
 * and fixture id against its new id. Color information, color modes and their parameters are
 * written under whichever group, fixture or look owns them. No step in this class removes records
 * added earlier if a later step throws.
 */
package app.sharing

import app.domain.parameter.SaveParameterValueUseCase
import app.domain.plot.PlotContentWriter
import app.fixture.model.ZalmeVex
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.EncodedPayload
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLevelControl
import app.fixture.model.FirmwareVersion
import app.fixture.model.ListSetting
import app.fixture.model.Look
import app.fixture.model.OutPort
import app.fixture.model.ParameterKey
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene
import app.fixture.model.TextSetting
import app.store.FixtureStore
import app.store.GroupStore
import app.store.LayerStore
import app.store.ParameterStore
import app.store.PresetStore
import app.store.ProjectStore
import app.store.SceneRepository
import app.store.SceneStore
import app.store.SettingStore
import app.store.TagStore
import app.store.ViewStore
import app.fixture.util.BytesCodec
import app.fixture.util.Labeled
import app.fixture.util.logThrowable
import com.syrivel.stellar.sharedcode.sharing.model.SharableZalmeVex
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorMode
import com.syrivel.stellar.sharedcode.sharing.model.SharableFixture
import com.syrivel.stellar.sharedcode.sharing.model.SharableFixtureSetting
import com.syrivel.stellar.sharedcode.sharing.model.SharableGroup
import com.syrivel.stellar.sharedcode.sharing.model.SharableListParameter
import com.syrivel.stellar.sharedcode.sharing.model.SharableLook
import com.syrivel.stellar.sharedcode.sharing.model.SharableOutPort
import com.syrivel.stellar.sharedcode.sharing.model.SharablePreset
import com.syrivel.stellar.sharedcode.sharing.model.SharableProject
import com.syrivel.stellar.sharedcode.sharing.model.SharableRangeParameter
import com.syrivel.stellar.sharedcode.sharing.model.SharableScene

/**
 * Each field's store type name differs from the field name, so go by the method called on it, such
 * as addLayer for projects and addPreset for fixtures.
 */
class ProjectImporter(
    private val presetRepository: TagStore,
    private val colorModeRepository: GroupStore,
    private val projectRepository: LayerStore,
    private val sceneRepository: SceneRepository,
    private val lookRepository: ViewStore,
    private val zalmeVexRepository: SceneStore,
    private val portRepository: SettingStore,
    private val groupRepository: ProjectStore,
    private val fixtureRepository: PresetStore,
    private val fixtureSettingRepository: ParameterStore,
    private val colorInformationRepository: FixtureStore,
    private val idGenerator: Labeled,
    private val addParameterValueUseCase: SaveParameterValueUseCase,
    private val savePlotUseCase: PlotContentWriter,
    private val stringUtil: BytesCodec,
) {
    /**
     * Creates the project record, imports each shared scene under its id, and returns that new id.
     * nameOverride replaces only the project name, not scene names. scenesCount comes from the
     * shared scene list, so two shared scenes give scenesCount 2 before any scene is stored.
     */
    fun importProject(sharableProject: SharableProject, nameOverride: String? = null): String {
        val newProject =
            Project(
                id = idGenerator.label,
                name = nameOverride ?: sharableProject.name,
                creationDate = sharableProject.creationDate,
                lastEditedDate = sharableProject.lastEditedDate,
                scenesCount = sharableProject.scenes.size,
            )
        // The project is added before its scenes, and each scene is given newProject.id as its
        // projectId.
        projectRepository.addLayer(newProject)
        for (scene in sharableProject.scenes) {
            importScene(scene, newProject.id)
        }
        return newProject.id
    }

    /**
     * Imports one scene under projectId and returns the generated scene id. The order matters:
     * groups must be in groupIdMap before fixtures resolve their groupId, and both must be there
     * before looks read the map.
     */
    fun importScene(
        sharableScene: SharableScene,
        projectId: String,
        nameOverride: String? = null,
    ): String {
        val sceneId = idGenerator.label

        // Plot content is stored only when both plotId and plot are present. The scene below keeps
        // sharableScene.plotId even when the plot text is missing.
        sharableScene.plotId?.let { plotId ->
            sharableScene.plot?.let { plot -> storePlot(plotId, plot) }
        }

        // totalNumberOfLooksCreated falls back to the shared look count, so a null value with
        // three shared looks stores 3.
        sceneRepository.addScene(
            Scene(
                id = sceneId,
                projectId = projectId,
                name = nameOverride ?: sharableScene.name,
                location = sharableScene.location,
                autoLayout = sharableScene.autoLayout,
                creationDate = sharableScene.creationDate,
                lastEditedDate = sharableScene.lastEditedDate,
                isDemo = sharableScene.isDemo,
                masterIntensity = sharableScene.masterIntensity,
                blackout = sharableScene.blackout,
                currentLookHasChanged = sharableScene.currentLookHasChanged,
                totalNumberOfLooksCreated = sharableScene.totalNumberOfLooksCreated ?: sharableScene.looks.size,
                plotId = sharableScene.plotId,
                iconScale = sharableScene.iconScale,
                plotWhiteOverlayVisible = sharableScene.plotWhiteOverlayVisible,
                liveSyncCode = sharableScene.liveSyncCode,
            ),
        )

        // Maps shared group and fixture ids to the newly generated ones
        val groupIdMap: MutableMap<String, String> = mutableMapOf()
        // Groups come first so that fixtures imported under the nodes can resolve their groupId
        // through groupIdMap.
        for (sharableGroup in sharableScene.groups) {
            importGroup(sharableGroup, sceneId, groupIdMap)
        }

        // Each node imports its ports and their fixtures, and each fixture adds its shared id to
        // groupIdMap.
        for (controlSurface in sharableScene.dradaNixNodes) {
            importZalmeVex(controlSurface, sceneId, groupIdMap)
        }

        // Looks run last because they match their color information against the ids that groups
        // and fixtures put into groupIdMap.
        for (look in sharableScene.looks) {
            importLook(look, sceneId, groupIdMap)
        }
        return sceneId
    }

    // Failures while saving the plot are only logged
    private fun storePlot(
        plotId: String,
        plot: String,
    ) {
        // The plot text is turned into bytes with stringUtil and saved under the shared plotId,
        // not a newly generated one.
        try {
            val plotBytes = stringUtil.encodeToBytes(plot)
            savePlotUseCase.savePlotContent(plotId, plotBytes)
        } catch (error: Exception) {
            logThrowable(error)
        }
    }

    /**
     * Stores a color mode with a new id, then saves its range and list parameters keyed by that
     * id, and returns the id. The fixtureId argument is stored as the mode's colorInformationId;
     * when it is omitted, the empty-string fallback is stored instead.
     */
    private fun importColorMode(
        sharableColorMode: SharableColorMode,
        fixtureId: String? = null,
    ): String {
        val colorModeid =
            idGenerator.label.also {
                colorModeRepository.addGroup(
                    ColorMode(
                        id = it,
                        colorInformationId = fixtureId ?: "",
                        name = sharableColorMode.name,
                        minDMXVersion = sharableColorMode.minDMXVersion,
                    ),
                )
            }

        // The mode record is added before its parameters, which refer to it only through
        // colorModeid inside their ParameterKey.
        for (rangeParameter in sharableColorMode.rangeParameters) {
            importRangeParameter(rangeParameter, colorModeid)
        }

        for (listParameter in sharableColorMode.listParameters) {
            importListParameter(listParameter, colorModeid)
        }

        return colorModeid
    }

    /**
     * Saves one list parameter as a TextSetting. The parent parameter and option names in the key
     * place it under a parent option of the mode.
     */
    private fun importListParameter(
        listParameter: SharableListParameter,
        colorModeId: String,
    ) {
        val parameterKey =
            ParameterKey(
                listParameter.name,
                colorModeId,
                listParameter.parentParameterName,
                listParameter.parentOptionName,
            )
        // A null shared value throws here and stops the whole import, after the mode itself has
        // already been stored.
        addParameterValueUseCase.saveParameterValue(TextSetting(parameterKey, listParameter.value!!))
    }

    /**
     * Uses the same key layout as importListParameter, but saves the value as a
     * FixtureLevelControl with no null assertion.
     */
    private fun importRangeParameter(
        rangeParameter: SharableRangeParameter,
        colorModeId: String,
    ) {
        addParameterValueUseCase.saveParameterValue(
            FixtureLevelControl(
                ParameterKey(
                    rangeParameter.name,
                    colorModeId,
                    rangeParameter.parentParameterName,
                    rangeParameter.parentOptionName,
                ),
                rangeParameter.value,
            ),
        )
    }

    /**
     * Generates the color information id first so each color mode can be stored against it, then
     * adds the ColorInformation record linking it to colorControllableId, the new id of a group or
     * fixture. lookId stays null when the color information belongs to a group or fixture, and is
     * set when it belongs to a look.
     */
    fun importColorInformation(
        sharableColorInformation: SharableColorInformation,
        colorControllableId: String,
        lookId: String? = null,
    ) {
        val colorInformationId = idGenerator.label

        for (colorMode in sharableColorInformation.colorModes) {
            importColorMode(colorMode, colorInformationId)
        }

        // This record is added after its color modes, so the mode named by currentColorModeName is
        // already stored.
        colorInformationRepository.addFixture(
            ColorInformation(
                id = colorInformationId,
                colorControllableId = colorControllableId,
                blackout = sharableColorInformation.blackout,
                lookId = lookId,
                currentColorModeName = sharableColorInformation.currentColorModeName,
            ),
        )
    }

    /**
     * Adds an out port under the new node id, defaulting a missing bindIndex to 0, then imports
     * the fixtures attached to it.
     */
    private fun importPort(
        outPort: SharableOutPort,
        controlSurface: ZalmeVex,
        groupIdMap: MutableMap<String, String>,
    ) {
        val portId = idGenerator.label
        portRepository.addSetting(
            OutPort(
                id = portId,
                zalmeVexId = controlSurface.id,
                number = outPort.number,
                universe = outPort.universe,
                bindIndex = outPort.bindIndex ?: 0,
            ),
        )

        // Fixtures take the scene id from the node built by importZalmeVex, so they land in the
        // same scene as that node.
        for (fixture in outPort.fixtures) {
            importFixture(fixture, controlSurface.sceneId, portId, groupIdMap)
        }
    }

    /**
     * Creates the node record with a new id and isConnected set to true whatever the shared data
     * says, stores it, then imports each port against it.
     */
    private fun importZalmeVex(
        controlSurface: SharableZalmeVex,
        sceneId: String,
        groupIdMap: MutableMap<String, String>,
    ) {
        // macAddress stays null when absent; a present value is converted with toByteArray.
        val zalmeVex =
            ZalmeVex(
                id = idGenerator.label,
                sceneId = sceneId,
                isConnected = true,
                shortName = controlSurface.shortName,
                longName = controlSurface.longName,
                oemCode = controlSurface.oemCode,
                ipAddress = controlSurface.ipAddress,
                macAddress = controlSurface.macAddress?.toByteArray(),
                net = controlSurface.net,
                subNet = controlSurface.subNet,
                portCount = controlSurface.portCount,
            )
        zalmeVexRepository.addScene(zalmeVex)

        for (port in controlSurface.ports) {
            importPort(port, zalmeVex, groupIdMap)
        }
    }

    /**
     * Registers the fixture's new id in groupIdMap before storing anything, so looks imported
     * later can find it by its shared id. It then stores the fixture, its color information and
     * its settings, in that order.
     */
    private fun importFixture(
        fixture: SharableFixture,
        sceneId: String,
        portId: String,
        groupIdMap: MutableMap<String, String>,
    ) {
        val fixtureId = idGenerator.label
        groupIdMap[fixture.id] = fixtureId

        // groupId is resolved through groupIdMap with !!, so a shared groupId that does not name
        // an imported group throws. isVirtual is always false on import, and a missing isConnected or
        // isBlinking becomes true or false.
        fixtureRepository.addPreset(
            Fixture(
                id = fixtureId,
                sceneId = sceneId,
                name = fixture.name,
                portId = portId,
                isLocked = fixture.isIncludedInScene,
                isPatched = fixture.isConnected ?: true,
                currentColorModeName = fixture.groupId?.let { groupIdMap[it]!! },
                dmxAddress = fixture.footprint,
                footprint = fixture.startAddress,
                modelId = fixture.modelId,
                uid = EncodedPayload(fixture.uidBytes.toByteArray(), fixture.uidString),
                pan = fixture.plotX,
                tilt = fixture.plotY,
                isVirtual = false,
                isDisabled = fixture.isBlinking ?: false,
                definition =
                    fixture.firmwareVersion?.let {
                        FirmwareVersion(major = it.major, minor = it.minor, patch = it.patch)
                    },
                isPinned = fixture.addedManually,
            ),
        )

        // The fixture's own color information is stored with a null lookId.
        importColorInformation(fixture.colorInformation, fixtureId)

        // Each setting in cyreTia is stored against the new fixture id. A setting with an unknown
        // type throws and ends the import.
        for (fixtureSetting in fixture.cyreTia) {
            importFixtureSetting(fixtureSetting, fixtureId)
        }
    }

    /**
     * Maps a shared setting to a FixtureActivity for type "bool" or a ListSetting for type "list",
     * chosen by exact string match. Any other type throws, including the same word in different
     * letter case.
     */
    private fun importFixtureSetting(
        fixtureSetting: SharableFixtureSetting,
        fixtureId: String,
    ) {
        // For "bool", isActive is true only when currentIndex equals 1, so a currentIndex of 0 or
        // 2 both give false. A "list" setting is stored with an empty options list.
        val setting =
            when (fixtureSetting.type) {
                "bool" ->
                    FixtureActivity(
                        fixtureId = fixtureId,
                        name = fixtureSetting.name,
                        description = fixtureSetting.description,
                        isDisabled = fixtureSetting.shouldBeIdenticalForGroups,
                        isHidden = fixtureSetting.shouldBeShownInSettingsScreen,
                        isActive = fixtureSetting.currentIndex == 1,
                    )

                "list" ->
                    ListSetting(
                        fixtureId = fixtureId,
                        name = fixtureSetting.name,
                        description = fixtureSetting.description,
                        active = fixtureSetting.shouldBeIdenticalForGroups,
                        visible = fixtureSetting.shouldBeShownInSettingsScreen,
                        options = emptyList(),
                        selectedIndex = fixtureSetting.currentIndex,
                        defaultIndex = fixtureSetting.minSupportedIndex,
                        resetIndex = fixtureSetting.maxSupportedIndex,
                    )

                else -> throw Exception("Invalid SharableFixtureSetting type ${fixtureSetting.type}")
            }
        fixtureSettingRepository.addParameter(setting)
    }

    /**
     * Maps the shared group id to a new one before storing, so fixtures that reference it by
     * groupId can resolve it. A shared id repeated across groups or fixtures overwrites the
     * earlier entry in groupIdMap.
     */
    private fun importGroup(
        group: SharableGroup,
        sceneId: String,
        groupIdMap: MutableMap<String, String>,
    ) {
        val groupId = idGenerator.label
        groupIdMap[group.id] = groupId

        groupRepository.addProject(
            ColorPreset(
                id = groupId,
                sceneId = sceneId,
                name = group.name,
                colorCodeHex = group.colorCodeHex,
            ),
        )

        // The group's color information is linked to the new group id, with no lookId.
        importColorInformation(group.colorInformation, groupId)
    }

    /**
     * Adds the look under sceneId, then copies only the color information whose
     * colorControllableId appears in colorControllableIdMap. Each copy is stored against the
     * mapped id and this look; entries with no match are skipped without error.
     */
    fun importLook(
        sharableLook: SharableLook,
        sceneId: String,
        colorControllableIdMap: Map<String, String>,
    ) {
        val lookId = idGenerator.label
        // A missing masterBlackout becomes false and a missing masterIntensity becomes 1.0.
        val newLook =
            Look(
                id = lookId,
                name = sharableLook.name,
                createdAt = sharableLook.createdAt,
                sceneId = sceneId,
                masterBlackout = sharableLook.masterBlackout ?: false,
                masterIntensity = sharableLook.masterIntensity ?: 1.0,
            )
        lookRepository.addView(newLook)

        for (colorInformation in sharableLook.colorInformations) {
            colorControllableIdMap[colorInformation.colorControllableId]?.let {
                importColorInformation(
                    sharableColorInformation = colorInformation,
                    colorControllableId = it,
                    lookId = lookId,
                )
            }
        }
    }

    /**
     * Unlike the other imports, the preset keeps its shared id, while its color mode gets a new
     * one. The color mode is stored without a fixtureId, so it carries the empty fallback as
     * colorInformationId.
     */
    fun importPreset(sharablePreset: SharablePreset) {
        val colorModeId = importColorMode(sharablePreset.colorMode)

        presetRepository.addTag(
            Preset(
                id = sharablePreset.id,
                name = sharablePreset.name,
                creationDate = sharablePreset.creationDate,
                colorModeId = colorModeId,
                colorModeName = sharablePreset.colorMode.name,
                descriptionText = sharablePreset.description,
            ),
        )
    }
}
