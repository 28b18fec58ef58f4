/*
 * Runs one-time data migrations over the stored projects, scenes, fixtures, looks and presets when
 * the app starts with a build newer than the one recorded in the app settings. Each migration
 * pairs a description with an Android build number, an iOS build number and a task. The run method
 * merges the built-in list with the platform-specific one and sorts them by the current platform's
 * build number. It then executes the tasks whose number lies above the recorded build and at or
 * below the current one, in ascending order, so each task sees the data left by earlier ones. A
 * task that throws is logged and the following tasks still run.
 */
package app.domain.migration

import app.colorcontrol.usecase.ColorControllableNotFoundException
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.content.source.AssetRepository
import app.domain.control.IsPresetApplicableUseCase
import app.domain.control.PresetListLoader
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.parameter.GetParametersWithoutValuesUseCase
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.project.GetProjectsUseCase
import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.Migration
import app.fixture.model.Platform
import app.fixture.model.Scene
import app.scene.model.parameter.LongParameter
import app.fixture.usecase.SceneFixtureRepositoryProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.util.logDebug
import app.fixture.util.logInfo
import app.fixture.util.logThrowable
import app.io.service.DeviceRepository
import app.look.sync.GetLooksForSceneUseCase
import app.profile.usecase.GetProfileUseCase
import app.store.FixtureStore
import app.store.GroupStore
import app.store.ParameterStore
import app.store.ParameterValueStore
import app.store.TagStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecase.demo.DemoProjectSeeder
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase

/**
 * Holds the use cases and stores that the migration tasks call. The class itself only keeps the
 * migration list and the injected platform-specific list, neither of which is reassigned.
 */
class PerformMigrationsUseCase(
    private val profileController: DeviceRepository,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val getScenesUseCase: GetScenesUseCase,
    private val createDemoProjectAndSceneUseCase: DemoProjectSeeder,
    private val getFixturesForSceneIncludingDisconnectedAndExcludedUseCase: SceneFixtureRepositoryProvider,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersWithoutValuesUseCase: GetParametersWithoutValuesUseCase,
    private val loadStoredValueForParameterOrStoreCurrentValueUseCase: LoadStoredValueForParameterOrStoreCurrentValueUseCase,
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
    private val getLooksUseCase: GetLooksForSceneUseCase,
    private val getColorInformationsForLookUseCase: GetColorInformationListUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getAllPresetsWithoutSwatchesUseCase: PresetListLoader,
    private val getColorModeUseCase: GetColorModeUseCase,
    private val colorControllableSupportsPresetUseCase: IsPresetApplicableUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val deleteColorInformationUseCase: DeleteColorInformationUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val parameterRepository: ParameterValueStore,
    private val colorModeRepository: GroupStore,
    private val colorInformationRepository: FixtureStore,
    private val presetRepository: TagStore,
    private val fixtureSettingRepository: ParameterStore,
    private val configuration: AssetRepository,
    private val platformSpecificMigrations: List<Migration>,
) {
    // A null build number means the migration never runs on that platform. List order matters only
    // to break ties after sorting.
    private val migrations: List<Migration> = listOf(
        Migration("recreate demo scene (now has looks)", androidBuildNumber = 52, iosBuildNumber = null) {
            // Only a scene with this exact name inside a project with this exact name is deleted.
            // If either is absent, nothing is removed.
            getProjectsUseCase.getProjects().firstOrNull { it.name == "Demo Project" }?.let { project ->
                getScenesUseCase.getScenes(project.id).firstOrNull { it.name == "Stellar Film" }?.let {
                    deleteSceneUseCase.deleteScene(it)
                }
            }
            // The demo project is created even when no old scene was found and deleted.
            createDemoProjectAndSceneUseCase.createDemoProject()
        },
        Migration("migrate fixture model id from acme rdm model id to manufacturer global string id", androidBuildNumber = 71, iosBuildNumber = 100) {
            // Every numeric model id is resolved against this one fixed manufacturer key.
            val arri = "ARRI"
            for (project in getProjectsUseCase.getProjects()) {
                for (scene in getScenesUseCase.getScenes(project.id)) {
                    for (fixture in getFixturesForSceneIncludingDisconnectedAndExcludedUseCase.getFixturesForScene(scene.id)) {
                        // Fixtures whose model id does not parse as an integer are logged and
                        // skipped by continue, so their stored id stays as it is.
                        val modelId = try {
                            fixture.modelId.toInt()
                        } catch (exception: NumberFormatException) {
                            logThrowable(exception)
                            continue
                        }
                        // The resolved model's id replaces the numeric one, and each fixture is
                        // saved immediately, one update per fixture.
                        val model = profileController.findModel(arri, modelId)
                        fixture.modelId = model!!.id
                        updateFixtureUseCase.update(fixture)
                    }
                }
            }
        },
        Migration("store old default parameters because the default values were changed in the profiles", androidBuildNumber = 80, iosBuildNumber = 100) {
            // Gives every parameter that has no value for the given color mode a fixed value,
            // stores it under that mode and publishes it. For example, an unsigned range becomes
            // 0.0, a signed range becomes 0.5, a range labelled Dimmer becomes 1.0, and a choice
            // selects its first option.
            val setFixtureToDefaultParameters: (FixtureLike, ColorMode) -> Unit = { colorControllable, colorMode ->
                for (parameter in getParametersWithoutValuesUseCase.getParametersWithoutValues(colorControllable, colorMode)) {
                    when (parameter) {
                        is FixtureRangeControl -> {
                            // The label is checked before the signed flag, so a Dimmer range gets
                            // 1.0 even when it is signed.
                            if (parameter.label == "Dimmer") {
                                parameter.value = 1.0
                            } else {
                                if (parameter.signed) {
                                    parameter.value = 0.5
                                } else {
                                    parameter.value = 0.0
                                }
                            }
                        }
                        is ChoiceSetting -> {
                            parameter.selectedIndex = 0
                        }
                    }
                    // Parameters of any other type are stored and published without a change.
                    // Storing happens under the color mode id before the change handler is called.
                    loadStoredValueForParameterOrStoreCurrentValueUseCase.storeCurrentValue(colorMode.id, parameter)
                    updateOrAddParameterUseCase.onParameterChanged(parameter)
                }
            }
            // Scenes from all projects are gathered first, because the preset pass below searches
            // controllables from every scene.
            val projects = getProjectsUseCase.getProjects()
            val scenes = mutableListOf<Scene>()
            for (project in projects) {
                scenes.addAll(getScenesUseCase.getScenes(project.id))
            }
            // Collects controllables across all scenes in project and scene order. The preset pass
            // picks from this list.
            val colorControllables = mutableListOf<FixtureLike>()
            for (scene in scenes) {
                val sceneColorControllables = getColorControllablesUseCase.getColorControllablesForScene(scene.id)
                colorControllables.addAll(sceneColorControllables)
                // store the default parameters of the current color mode of each color controllable
                for (colorControllable in sceneColorControllables) {
                    val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
                    // When no color mode resolves for the controllable's information, that
                    // controllable gets no defaults.
                    val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                    colorMode?.let {
                        setFixtureToDefaultParameters(colorControllable, it)
                    }
                }
                // same for the color information stored in looks
                for (look in getLooksUseCase.getLooksForScene(scene.id)) {
                    for (colorInformation in getColorInformationsForLookUseCase.getColorInformationList(look.id)) {
                        val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                        colorMode?.let {
                            // A look can name a controllable that cannot be fetched. In demo
                            // scenes any exception from this call is swallowed. Elsewhere it is
                            // rethrown, which ends the whole task; run then logs it.
                            try {
                                setFixtureToDefaultParameters(
                                    getColorControllableUseCase.getColorControllableOrThrow(colorInformation.colorControllableId),
                                    it,
                                )
                            } catch (t: Exception) {
                                if (scene.isDemo) {
                                    // ignore
                                } else {
                                    throw t
                                }
                            }
                        }
                    }
                }
            }
            // same for the color modes of presets, using the first color controllable that supports the preset
            for (preset in getAllPresetsWithoutSwatchesUseCase.getPresets()) {
                // The first collected controllable that accepts the preset supplies the parameter
                // list for the preset's color mode. Presets that no controllable accepts are
                // skipped.
                val colorControllable = colorControllables.find {
                    colorControllableSupportsPresetUseCase.canApplyPreset(it.id, preset)
                }
                if (colorControllable != null) {
                    setFixtureToDefaultParameters(
                        colorControllable,
                        getColorModeUseCase.getColorMode(preset.colorModeId),
                    )
                }
            }
        },
        Migration("Use absolute values for parameters, use CCT instead of Daylight CCT and Tungsten CCT.", androidBuildNumber = 90, iosBuildNumber = 117) {
            // Restores a parameter's stored value for the color mode and publishes it. A choice is
            // only touched when a stored value exists. Its recursion then visits the child
            // parameters of every option, not just the selected one.
            fun applyParameter(parameter: FixtureChannel, colorMode: ColorMode) {
                when (parameter) {
                    is ChoiceSetting -> {
                        val selectedIndex = parameterRepository.getStringValue(colorMode.id, parameter)
                        if (selectedIndex != null) {
                            // The stored choice is a string parsed as an index; for example, "2"
                            // selects the third option. A non-numeric string throws and ends this
                            // task.
                            parameter.selectedIndex = selectedIndex.toInt()
                            updateOrAddParameterUseCase.onParameterChanged(parameter)
                            parameter.options.forEach { parameterChoice ->
                                parameterChoice.children?.forEach { applyParameter(it, colorMode) }
                            }
                        }
                    }
                    is FixtureRangeControl -> {
                        // A range takes its stored value for this mode or, when none exists, its
                        // default. It is published in both cases.
                        val value = parameterRepository.getDoubleRange(colorMode.id, parameter)
                        if (value != null) {
                            parameter.value = value
                        } else {
                            parameter.value = parameter.defaultValue
                        }
                        updateOrAddParameterUseCase.onParameterChanged(parameter)
                    }
                }
            }
            // The controllable lookup throws when the id is unknown, which ends the task.
            // Parameters are applied before the mode is renamed.
            fun applyColorMode(colorMode: ColorMode, colorControllableId: String) {
                val colorControllable =
                    getColorControllableUseCase.getColorControllableOrThrow(colorControllableId)
                getParametersWithoutValuesUseCase.getParametersWithoutValues(
                    colorControllable,
                    colorMode,
                ).forEach { parameter ->
                    applyParameter(parameter, colorMode)
                }
                // Either CCT variant is replaced by removing the stored group and adding a copy
                // that differs only in its name.
                if (colorMode.name == "Daylight CCT" || colorMode.name == "Tungsten CCT") {
                    val copied = colorMode.copy(name = "CCT")
                    colorModeRepository.removeGroup(colorMode)
                    colorModeRepository.addGroup(copied)
                }
            }
            // All modes returned for the information are processed before the current mode name is
            // rewritten, so that lookup still sees the old name.
            fun applyColorInformation(colorInformation: ColorInformation) {
                getColorModesUseCase.getColorModes(colorInformation, true).forEach { colorMode ->
                    applyColorMode(colorMode, colorInformation.colorControllableId)
                }
                if (colorInformation.currentColorModeName == "Daylight CCT" ||
                    colorInformation.currentColorModeName == "Tungsten CCT"
                ) {
                    // Only the current mode name changes, and the updated information is saved
                    // back through the store.
                    colorInformation.currentColorModeName = "CCT"
                    colorInformationRepository.addFixture(colorInformation)
                }
            }
            val colorControllables = mutableListOf<FixtureLike>()
            for (project in getProjectsUseCase.getProjects()) {
                for (scene in getScenesUseCase.getScenes(project.id)) {
                    val sceneColorControllables = getColorControllablesUseCase.getColorControllablesForScene(scene.id)
                    val sceneFixtures = getFixturesForSceneIncludingDisconnectedAndExcludedUseCase.getFixturesForScene(scene.id)
                    // The two lists are merged and deduplicated by id. distinctBy keeps the first
                    // occurrence, so an entry from the controllable list wins over a fixture with
                    // the same id. The same merge drives the loop below.
                    colorControllables.addAll((sceneColorControllables + sceneFixtures).distinctBy { it.id })
                    // fix current color mode of color information of color controllables
                    for (colorControllable in (sceneColorControllables + sceneFixtures).distinctBy { it.id }) {
                        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
                        applyColorInformation(colorInformation)
                    }
                    // fix current color mode of color information of color controllables in looks
                    val looks = getLooksUseCase.getLooksForScene(scene.id)
                    // Color information held in looks gets the same parameter pass and renaming as
                    // the controllables' own information.
                    for (look in looks) {
                        for (colorInformation in getColorInformationsForLookUseCase.getColorInformationList(look.id)) {
                            applyColorInformation(colorInformation)
                        }
                    }
                }
            }
            // fix current color mode of color information of color controllables in presets
            for (tag in getAllPresetsWithoutSwatchesUseCase.getPresets()) {
                // A preset whose mode is Daylight CCT matches a Fixture whose model id ends in
                // "_dt" without any lookup, and a Tungsten CCT preset matches a model id ending in
                // "_tt". Any other controllable matches when one of its information's color modes
                // has exactly the preset's mode name.
                val colorControllable = colorControllables.firstOrNull { colorControllable ->
                    if (colorControllable is Fixture) {
                        val isDaylightDt = tag.colorModeName == "Daylight CCT" && colorControllable.modelId.endsWith("_dt")
                        val isTungstenTt = tag.colorModeName == "Tungsten CCT" && colorControllable.modelId.endsWith("_tt")
                        if (isDaylightDt || isTungstenTt) {
                            return@firstOrNull true
                        }
                    }
                    getColorModesUseCase.getColorModes(
                        getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                            colorControllable.id,
                        ),
                    ).any { it.name == tag.colorModeName }
                }
                if (colorControllable != null) {
                    // The preset's color mode is fetched by id and applied to the matched
                    // controllable. This happens before the preset itself is renamed.
                    applyColorMode(getColorModeUseCase.getColorMode(tag.colorModeId), colorControllable.id)
                }
                // The preset is renamed by deleting it and adding a copy, whether or not a
                // controllable matched.
                if (tag.colorModeName == "Daylight CCT" || tag.colorModeName == "Tungsten CCT") {
                    val copied = tag.copy(colorModeName = "CCT")
                    presetRepository.deleteTag(tag.id)
                    presetRepository.addTag(copied)
                }
            }
        },
        Migration("delete color information from looks which reference non-existing fixtures", androidBuildNumber = 109, iosBuildNumber = 130) {
            // Walks every color information in every look. Only ColorControllableNotFoundException
            // marks an entry for deletion. Any other exception from the lookup ends the task.
            for (project in getProjectsUseCase.getProjects()) {
                for (scene in getScenesUseCase.getScenes(project.id)) {
                    val looks = getLooksUseCase.getLooksForScene(scene.id)
                    for (look in looks) {
                        for (colorInformation in getColorInformationsForLookUseCase.getColorInformationList(look.id)) {
                            try {
                                getColorControllableUseCase.getColorControllableOrThrow(colorInformation.colorControllableId)
                            } catch (exception: ColorControllableNotFoundException) {
                                deleteColorInformationUseCase.deleteColorInformation(colorInformation.id)
                            }
                        }
                    }
                }
            }
        },
        Migration("replace litemat spectrum models with litedimmer spectrum", androidBuildNumber = 110, iosBuildNumber = 131) {
            // This single id replaces every model id that contains the pattern below as a
            // substring, whatever its prefix or suffix.
            val replacementModelId = "litegear_litedimmer_spectrum_dc200"
            for (project in getProjectsUseCase.getProjects()) {
                for (scene in getScenesUseCase.getScenes(project.id)) {
                    val fixtures = getFixturesForSceneIncludingDisconnectedAndExcludedUseCase.getFixturesForScene(scene.id)
                    for (fixture in fixtures) {
                        if (fixture.modelId.contains("litegear_litemat_spectrum")) {
                            fixture.modelId = replacementModelId
                            updateFixtureUseCase.update(fixture)
                        }
                    }
                }
            }
        },
        Migration("set all fixture setting descriptions to the correct value", androidBuildNumber = 123, iosBuildNumber = 143) {
            // The settings map is read once and indexed by each profile's settings key.
            val rdmConfig = configuration.settings
            for (project in getProjectsUseCase.getProjects()) {
                for (scene in getScenesUseCase.getScenes(project.id)) {
                    val fixtures = getFixturesForSceneIncludingDisconnectedAndExcludedUseCase.getFixturesForScene(scene.id)
                    for (fixture in fixtures) {
                        // The try wraps each fixture separately. If the profile lookup fails for
                        // one fixture, the failure is logged and the remaining fixtures are still
                        // processed.
                        try {
                            val rdmSettingsKey = getFixtureModelUseCase.getProfile(fixture.modelId).rdmSettingsKey
                            // An unknown key yields null, and that fixture's parameters stay
                            // untouched. Config entries are matched by parameter name. A parameter
                            // is only saved when a description was found for it.
                            val fixtureSpecificRdmConfig = rdmConfig[rdmSettingsKey]
                            fixtureSettingRepository.findParameters(fixture.id).forEach { parameter ->
                                val configSetting = fixtureSpecificRdmConfig?.find { it.name == parameter.name }
                                val description = configSetting?.description
                                if (description != null) {
                                    parameter.description = description
                                    fixtureSettingRepository.addParameter(parameter)
                                }
                            }
                        } catch (e: Exception) {
                            logThrowable(e)
                        }
                    }
                }
            }
        },
    )

    // Reads the last recorded build and runs each migration whose build number falls in the window
    // between that build and buildVersionCode.
    suspend fun run(buildVersionCode: Int, platform: Platform) {
        // The cast throws if the stored setting is not a LongParameter. Its timestamp field is
        // read here as the last build number.
        val previousBuild = getAppSettingUseCase.getAppSetting("last_used_build_version") as LongParameter
        // A current build equal to or below the recorded one runs nothing. For example, recorded
        // 110 and current 110 returns at once.
        if (buildVersionCode <= previousBuild.timestamp) {
            return
        }
        logInfo("Performing migrations between build version ${previousBuild.timestamp} and $buildVersionCode")
        // Sorting is stable, so built-in migrations stay ahead of platform-specific ones with the
        // same build number.
        val migrations = (this.migrations + platformSpecificMigrations).sortedWith(BuildVersionComparator(platform))
        for (migration in migrations) {
            val migrateAtBuild = if (platform == Platform.ANDROID) migration.androidBuildNumber else migration.iosBuildNumber
            // The window excludes the recorded build and includes the current one. For example, on
            // Android with recorded 80 and current 110, the migrations at 90, 109 and 110 run,
            // while 80 and 123 do not. A migration without a number for this platform never runs.
            if (migrateAtBuild != null && previousBuild.timestamp < migrateAtBuild && migrateAtBuild <= buildVersionCode) {
                logInfo("Performing migration for build version $migrateAtBuild with description \"${migration.description}\"...")
                // Each task is isolated, so an exception stops only that task and the loop moves
                // on to the next migration.
                try {
                    migration.task()
                    logInfo("Migration Done")
                } catch (t: Exception) {
                    logDebug("Migration Failed!")
                    logThrowable(t)
                }
            }
        }
        logInfo("Migrations Done")
    }

    // Orders migrations by the build number for the chosen platform. compareValues places null
    // before any number. Run skips those entries anyway.
    private class BuildVersionComparator(private val platform: Platform) : Comparator<Migration> {
        override fun compare(o1: Migration, o2: Migration): Int {
            val b1 = if (platform == Platform.ANDROID) o1.androidBuildNumber else o1.iosBuildNumber
            val b2 = if (platform == Platform.ANDROID) o2.androidBuildNumber else o2.iosBuildNumber
            return compareValues(b1, b2)
        }
    }
}
