/*
 * Converts a project and its content into the Sharable model tree used for sharing.
 * toSharableProject loads the project's scenes, and each scene pulls in its nodes, groups and
 * looks; nodes bring their ports, ports their fixtures, and fixtures their color information and
 * settings. Every step asks an injected use case for the next level of data, so one project
 * conversion makes many lookups and no results are cached between calls. The mapper keeps no
 * mutable state of its own. Only the plot content can be left out, and only when a single scene is
 * converted directly.
 */
package app.sharing

import com.syrivel.stellar.sharedcode.sharing.model.SharableZalmeVex
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorInformation
import com.syrivel.stellar.sharedcode.sharing.model.SharableColorMode
import com.syrivel.stellar.sharedcode.sharing.model.SharableFirmwareVersion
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

import app.fixture.model.ZalmeVex
import app.fixture.model.FixtureActivity
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.FirmwareVersion
import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureLevelControl
import app.fixture.model.ListSetting
import app.fixture.model.Look
import app.fixture.model.OutPort
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene
import app.fixture.model.TextSetting

import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.fixture.usecase.PortFixtureProvider
import app.domain.cyretia.GetCyreTiaUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.look.sync.GetLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.domain.parameter.GetParameterValuesUseCase
import app.domain.plot.PlotContentFetcher
import app.domain.scene.GetScenesUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import app.fixture.util.BytesCodec
import app.fixture.util.logThrowable
import app.content.source.AssetRepository

/**
 * Holds only the injected lookup and encoding collaborators, so every conversion reads current
 * data from them at call time.
 */
class SharableMapper(
    private val getScenesUseCase: GetScenesUseCase,
    private val getLookUseCase: GetLookUseCase,
    private val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val getLooksUseCase: GetLooksForSceneUseCase,
    private val getPlotContentUseCase: PlotContentFetcher,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorModeUseCase: GetColorModeUseCase,
    private val getColorInformationsForLookUseCase: GetColorInformationListUseCase,
    private val getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
    private val getFixturesForPortUseCase: PortFixtureProvider,
    private val getCyreTiaUseCase: GetCyreTiaUseCase,
    private val getNonDefaultParameterValuesUseCase: GetParameterValuesUseCase,
    private val stringUtil: BytesCodec,
    private val configuration: AssetRepository
) {
    /**
     * The preset stores only a color mode id; the mode is resolved through getColorModeUseCase and
     * then converted with its non-default parameters.
     */
    fun toSharablePreset(preset: Preset): SharablePreset = SharablePreset(
        id = preset.id,
        name = preset.name,
        creationDate = preset.creationDate,
        description = preset.descriptionText,
        colorMode = toSharableColorMode(getColorModeUseCase.getColorMode(preset.colorModeId))
    )

    /**
     * Every color mode returned for this information (requested with the flag set to true) goes
     * through toSharableColorMode, so each mode costs two parameter-value lookups.
     */
    fun toSharableColorInformation(colorInformation: ColorInformation) = SharableColorInformation(
        colorControllableId = colorInformation.colorControllableId,
        blackout = colorInformation.blackout,
        currentColorModeName = colorInformation.currentColorModeName,
        colorModes = getColorModesUseCase.getColorModes(colorInformation, true).map { m -> this.toSharableColorMode(m) }
    )

    /**
     * Color information is looked up by the fixture's id, the same lookup toSharableGroup uses
     * with a group id. The firmware version is null when the fixture has no definition, and the
     * uid is shared both as a byte list and as its string form.
     */
    private fun toSharableFixture(fixture: Fixture): SharableFixture {
        val fixtureColorInformation: ColorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture.id)
        return SharableFixture(
            id = fixture.id,
            name = fixture.name,
            isIncludedInScene = fixture.isLocked,
            isConnected = fixture.isPatched,
            groupId = fixture.currentColorModeName,
            footprint = fixture.dmxAddress,
            startAddress = fixture.footprint,
            modelId = fixture.modelId,
            uidBytes = fixture.uid.bytes.toList(),
            uidString = fixture.uid.string,
            plotX = fixture.pan,
            plotY = fixture.tilt,
            isBlinking = fixture.isDisabled,
            firmwareVersion = fixture.definition?.let { toSharableFirmwareVersion(it) },
            colorInformation = toSharableColorInformation(fixtureColorInformation),
            cyreTia = this.getCyreTiaUseCase.getSettings(fixture).map {
                toSharableFixtureSetting(it)
            },
            addedManually = fixture.isPinned
        )
    }

    /**
     * The parameter values are fetched twice, once per kind, and values that are neither
     * FixtureLevelControl nor TextSetting are dropped. For example, values [level, text, other]
     * give one range parameter and one list parameter.
     */
    private fun toSharableColorMode(colorMode: ColorMode): SharableColorMode {
        return SharableColorMode(
            name = colorMode.name,
            minDMXVersion = colorMode.minDMXVersion,
            rangeParameters = getNonDefaultParameterValuesUseCase.getParameterValues(colorMode)
                .filterIsInstance<FixtureLevelControl>()
                .map { toSharableRangeParameter(it) },
            listParameters = getNonDefaultParameterValuesUseCase.getParameterValues(colorMode)
                .filterIsInstance<TextSetting>()
                .map { toSharableListParameter(it) }
        )
    }

    /**
     * Scenes are converted with the default withPlotFile = true, so every scene of the project has
     * its plot content fetched and encoded.
     */
    fun toSharableProject(project: Project) = SharableProject(
        name = project.name,
        creationDate = project.creationDate,
        lastEditedDate = project.lastEditedDate,
        scenes = getScenesUseCase.getScenes(project.id).map { toSharableScene(it) }
    )

    /**
     * With withPlotFile = false, plot stays null and no plot content is fetched. The format
     * version comes from configuration, not from the scene. The current look is shared by name,
     * looked up from its id, and a null id gives a null name.
     */
    fun toSharableScene(scene: Scene, withPlotFile: Boolean = true) = SharableScene(
        liveSyncVersion = configuration.formatVersion,
        name = scene.name,
        location = scene.location,
        autoLayout = scene.autoLayout,
        creationDate = scene.creationDate,
        lastEditedDate = scene.lastEditedDate,
        isDemo = scene.isDemo,
        masterIntensity = scene.masterIntensity,
        blackout = scene.blackout,
        currentLookName = scene.currentLookId?.let { getLookUseCase.getLook(it).name },
        currentLookHasChanged = scene.currentLookHasChanged,
        totalNumberOfLooksCreated = scene.totalNumberOfLooksCreated,
        plot = if (withPlotFile) decodeSceneBytes(scene) else null,
        plotId = scene.plotId,
        iconScale = scene.iconScale,
        plotWhiteOverlayVisible = scene.plotWhiteOverlayVisible,
        dradaNixNodes = getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(scene.id)
            .map { toSharableZalmeVex(it) },
        groups = getGroupsUseCase.getGroupsForScene(scene.id)
            .map { toSharableGroup(it) },
        looks = getLooksUseCase.getLooksForScene(scene.id).map { toSharableLook(it) },
        liveSyncCode = scene.liveSyncCode
    )



    /**
     * Ports are fetched per node, and each port then loads its fixtures. A null MAC address stays
     * null; otherwise its bytes are shared as a list.
     */
    private fun toSharableZalmeVex(zalmeVex: ZalmeVex): SharableZalmeVex {
        val ports = getPortsForZalmeVexUseCase.getPorts(zalmeVex)
        return SharableZalmeVex(
            shortName = zalmeVex.shortName,
            longName = zalmeVex.longName,
            oemCode = zalmeVex.oemCode,
            ipAddress = zalmeVex.ipAddress,
            macAddress = zalmeVex.macAddress?.toList(),
            net = zalmeVex.net,
            subNet = zalmeVex.subNet,
            portCount = zalmeVex.portCount,
            ports = ports.map { p -> toSharableOutPort(p) }
        )
    }

    /**
     * The parameter is shared by its key: its name and, for a nested one, its parent parameter
     * and option names.
     */
    private fun toSharableListParameter(listSetting: TextSetting): SharableListParameter {
        return SharableListParameter(
            name = listSetting.key.name,
            parentParameterName = listSetting.key.parentParameterName,
            parentOptionName = listSetting.key.parentOptionName,
            value = listSetting.value,
        )
    }

    /**
     * The arguments are positional, so they must match the major, minor, patch order of the
     * SharableFirmwareVersion constructor.
     */
    private fun toSharableFirmwareVersion(it: FirmwareVersion) = SharableFirmwareVersion(
        it.major,
        it.minor,
        it.patch,
    )

    /**
     * Items must be ListSetting or FixtureActivity, because anything else reaches the cast
     * and throws ClassCastException. A boolean is written as type "bool" with value 1 when active
     * and 0 otherwise, defaultIndex 0 and resetIndex 1. A list keeps its own selected, default and
     * reset indices.
     */
    private fun toSharableFixtureSetting(it: FixtureItem) = SharableFixtureSetting(
        name = it.name,
        type = if (it is FixtureActivity) "bool" else "list",
        currentIndex = if (it is ListSetting) it.selectedIndex else if ((it as FixtureActivity).isActive) 1 else 0,
        minSupportedIndex = if (it is ListSetting) it.defaultIndex else 0,
        maxSupportedIndex = if (it is ListSetting) it.resetIndex else 1,
        description = it.description,
        shouldBeIdenticalForGroups = it.active,
        shouldBeShownInSettingsScreen = it.visible,
    )

    /**
     * Each fixture on the port triggers its own color information and settings lookups, so the
     * cost of a scene grows with the number of patched fixtures.
     */
    private fun toSharableOutPort(port: OutPort): SharableOutPort {
        return SharableOutPort(
            number = port.number,
            universe = port.universe,
            fixtures = getFixturesForPortUseCase.getFixturesForPort(port).map { f ->
                toSharableFixture(
                    f
                )
            },
            bindIndex = port.bindIndex,
        )
    }

    /**
     * Groups are held as ColorPreset values. Their color information comes from the same use case
     * as fixture color information, keyed by the group's id.
     */
    private fun toSharableGroup(group: ColorPreset): SharableGroup {
        val groupColorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(group.id)
        return SharableGroup(
            id = group.id,
            name = group.name,
            colorCodeHex = group.colorCodeHex,
            colorInformation = toSharableColorInformation(groupColorInformation)
        )
    }


    /**
     * As with list parameters, the parameter is shared by its key, and the level becomes the
     * value.
     */
    private fun toSharableRangeParameter(rangeSetting: FixtureLevelControl): SharableRangeParameter {
        return SharableRangeParameter(
            name = rangeSetting.key.name,
            parentParameterName = rangeSetting.key.parentParameterName,
            parentOptionName = rangeSetting.key.parentOptionName,
            value = rangeSetting.level
        )
    }

    /**
     * A look can carry several color information entries, and each is converted with all of its
     * color modes.
     */
    private fun toSharableLook(look: Look): SharableLook {
        val lookColorInformation: List<ColorInformation> =
            getColorInformationsForLookUseCase.getColorInformationList(look.id)
        return SharableLook(
            name = look.name,
            createdAt = look.createdAt,
            masterBlackout = look.masterBlackout,
            masterIntensity = look.masterIntensity,
            colorInformations = lookColorInformation.map { toSharableColorInformation(it) }
        )
    }

    /**
     * Returns null both when the scene has no plotId and when fetching or encoding the plot
     * throws. For example, a plotId whose content cannot be fetched gives plot = null, while the
     * rest of the scene is still converted.
     */
    private fun decodeSceneBytes(scene: Scene): String? =
        try {
            scene.plotId?.let {
                stringUtil.encodeToString(
                    getPlotContentUseCase.getRequiredPlotContent(it)
                )
            }
        } catch (e: Exception) {
            // Any Exception is logged and swallowed here, so one missing plot file does not stop a
            // whole project from being shared.
            logThrowable(e)
            null
        }
}
