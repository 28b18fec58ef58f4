/*
 * Applies one named setting option to a list of fixtures, first expanding each fixture into the
 * concrete fixtures it stands for. `run` switches DMX output off for the whole list, sends each
 * expanded fixture through `changeFixtureSetting`, and then runs a follow-up step that depends on
 * the setting. That step can re-apply the color mode, rewrite "Calibrated Mode" parameters, or
 * call `runForFixture` again to change a linked setting. DMX is switched back on in a `finally`
 * block. `PatchException`s are collected per fixture and thrown together only after DMX is back
 * on.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.ChoiceSetting
import app.fixture.model.CompositeException
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLike
import app.fixture.model.ListSetting
import app.fixture.model.PatchException
import app.io.service.FixtureController
import app.io.service.CyreTiaService
import app.store.ParameterStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationOrNullUseCase

/**
 * Keeps no mutable fields of its own; every effect goes through the injected services and the
 * parameter store.
 */
class UpdateColorControllableSettingsUseCase(
    private val lightController: FixtureController,
    private val cyreTiaController: CyreTiaService,
    private val fixtureSettingRepository: ParameterStore,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val getRGBWSliderModeFixtureSettingUseCase: GetRGBWSliderModeFixtureSettingUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getColorInformationOrNullForColorControllableUseCase: GetColorInformationOrNullUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
) {

    /**
     * Finds the setting on one concrete fixture, changes it in memory, sends it to the device
     * unless the fixture is pinned, and then stores it. A throw here stops the remaining expanded
     * fixtures of the current `run` entry and that entry's follow-up step.
     */
    private suspend fun changeFixtureSetting(
        fixture: Fixture,
        settingName: String,
        ignoreUnsupported: Boolean,
        settingOption: String,
        userInformed: Boolean,
    ) {
        // Two setting names have their own lookups; every other name is looked up generically by
        // name. A null from any of them falls into the `run` block below.
        val setting = when (settingName) {
            "Prefer 16 Bit Mode" -> get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture)
            "RGBW Slider Mode" -> getRGBWSliderModeFixtureSettingUseCase.getRGBWSliderModeSetting(fixture)
            else -> getFixtureSettingOrNullUseCase.getSetting(fixture, settingName)
        } ?: run {
            // When unsupported settings are ignored, this returns before anything is sent or
            // stored. Otherwise the `PatchException` is caught per fixture in `run`, so the other
            // fixtures still proceed.
            if (ignoreUnsupported) {
                return
            } else {
                throw PatchException("${fixture.name} does not support $settingName")
            }
        }

        when (setting) {
            is ListSetting -> {
                // The raw option string is passed through unchanged to `selectOption`.
                setting.selectOption(settingOption)
            }
            is FixtureActivity -> {
                // Matching ignores case, so "On" and "OFF" both work. Any other value throws a
                // plain `Exception`, not a `PatchException`, so `run` does not collect it and it
                // leaves `run` after the `finally` block.
                val active = when (settingOption.lowercase()) {
                    "on" -> true
                    "off" -> false
                    else -> {
                        throw Exception("Invalid option $settingOption for setting $settingName")
                    }
                }
                setting.isActive = active
            }
            else -> {
            }
        }
        // A pinned fixture is never sent the setting. Instead the caller must confirm the user was
        // told to change it by hand. The setting object has already been changed in memory when
        // this throw happens, but it is not stored.
        if (fixture.isPinned.not()) {
            cyreTiaController.setSetting(
                fixture,
                setting
            )
        } else if (userInformed.not()) {
            throw Exception("User was not informed to change setting manually on fixture.")
        }
        // Reached for unpinned fixtures and for pinned ones with `userInformed` true, so the store
        // matches what was requested in both cases.
        fixtureSettingRepository.addParameter(setting)
        lightController.findFixtureById(fixture.id)
    }

    /**
     * Recomputes the color mode after the 16-bit preference changes. A `Fixture` with a current
     * color mode name is looked up by that name; any other case is looked up by id.
     */
    private suspend fun on16BitModeChanged(fixture: FixtureLike, skipPinned: Boolean) {
        val colorMode = if (fixture is Fixture && fixture.currentColorModeName != null) {
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                fixture.currentColorModeName!!
            ).let {
                getCurrentColorModeUseCase.getColorModeForColorInformation(it)
            }
        } else {
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
                fixture.id
            ).let {
                getCurrentColorModeUseCase.getColorModeForColorInformation(it)
            }
        }
        // If no color mode is found for the color information, nothing is sent to the controller.
        colorMode?.let {
            lightController.setColorMode(fixture, colorMode, skipPinned)
        }
    }

    /**
     * Single-fixture wrapper used by the linked-setting follow-ups in `run`. Each nested call does
     * its own DMX off/on and its own error aggregation, because `controlDmx` defaults to true. Its
     * exception is collected by the outer loop only if it is a `PatchException`.
     */
    suspend fun runForFixture(
        fixture: FixtureLike,
        settingName: String,
        settingOption: String,
        userInformed: Boolean,
        ignoreUnsupported: Boolean = false,
        controlDmx: Boolean = true,
    ) {
        run(
            fixtures = listOf(fixture),
            settingName = settingName,
            settingOption = settingOption,
            userInformed = userInformed,
            ignoreUnsupported = ignoreUnsupported,
            controlDmx = controlDmx,
        )
    }

    suspend fun run(
        fixtures: List<FixtureLike>,
        settingName: String,
        settingOption: String,
        userInformed: Boolean,
        ignoreUnsupported: Boolean = false,
        controlDmx: Boolean = true,
    ) {
        // DMX goes off before the first change. Because it is restored in `finally`, output comes
        // back even when a non-`PatchException` escapes.
        if (controlDmx) {
            // turn off DMX
            temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, false)
        }
        val errors = mutableListOf<PatchException>()
        try {
        fixtures.forEach { fixture ->
            try {
                // One entry can stand for several concrete fixtures. All of them receive the
                // setting before the follow-up runs once for the entry.
                val channels = getFixturesForColorControllablesUseCase.getFixturesForColorControllable(fixture)
                channels.forEach { channel ->
                    changeFixtureSetting(
                        fixture = channel,
                        settingName = settingName,
                        ignoreUnsupported = ignoreUnsupported,
                        settingOption = settingOption,
                        userInformed = userInformed,
                    )
                }
                // Follow-ups use the original entry for 16-bit and calibrated handling, but use
                // the expanded fixtures for the linked-setting cascades.
                when (settingName) {
                    "Prefer 16 Bit Mode" -> {
                        on16BitModeChanged(fixture, userInformed)
                    }
                    "RGBW Calibrated Mode" -> {
                        applyCalibratedMode(fixture, settingOption)
                        if (settingOption.lowercase() == "off") {
                            // Selection is a case-sensitive substring match on `modelId`.
                            val skypanels = channels.filter { it.modelId.contains("skypanel") }
                            skypanels.forEach { channel ->
                                // Disable Extended Color Control on Skypanels
                                runForFixture(
                                    fixture = channel,
                                    settingName = "Extended Color Control",
                                    settingOption = "off",
                                    userInformed = userInformed,
                                    ignoreUnsupported = false,
                                )
                            }
                        }
                    }
                    "Extended Color Control" -> {
                        // The cascade always ends. "Extended Color Control" on sets "RGBW
                        // Calibrated Mode" on for skypanels and "Reduce Channels" off for
                        // orbiters, and neither of those triggers anything further. "RGBW
                        // Calibrated Mode" off and "Reduce Channels" on each set "Extended Color
                        // Control" off, which triggers nothing. So chains are at most two levels
                        // deep.
                        if (settingOption.lowercase() == "on") {
                            val skypanels = channels.filter { it.modelId.contains("skypanel") }
                            skypanels.forEach { channel ->
                                // Enable RGBW Calibrated Mode on Skypanels
                                runForFixture(
                                    fixture = channel,
                                    settingName = "RGBW Calibrated Mode",
                                    settingOption = "on",
                                    userInformed = userInformed,
                                    ignoreUnsupported = false,
                                )
                            }
                            val orbiters = channels.filter { it.modelId.contains("orbiter") }
                            orbiters.forEach { channel ->
                                // Disable Reduce Channels on Orbiters
                                runForFixture(
                                    fixture = channel,
                                    settingName = "Reduce Channels",
                                    settingOption = "off",
                                    userInformed = userInformed,
                                    ignoreUnsupported = false,
                                )
                            }
                        }
                    }
                    "Reduce Channels" -> {
                        if (settingOption.lowercase() == "on") {
                            val orbiters = channels.filter { it.modelId.contains("orbiter") }
                            orbiters.forEach { channel ->
                                // Disable Extended Color Control on Orbiters
                                runForFixture(
                                    fixture = channel,
                                    settingName = "Extended Color Control",
                                    settingOption = "off",
                                    userInformed = userInformed,
                                    ignoreUnsupported = false,
                                )
                            }
                        }
                    }
                }
            } catch (exception: PatchException) {
                // Recording the error and moving on lets the other fixtures still be updated in
                // the same call.
                errors.add(exception)
            }
        }
        } finally {
        if (controlDmx) {
            // turn on DMX
            temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(fixtures, true)
        }
        }
        // Thrown only after DMX has been restored, and only when at least one entry failed. It
        // carries every collected `PatchException`.
        if (errors.isNotEmpty()) {
            throw CompositeException(errors)
        }
    }

    /**
     * Without color information for the entry, this returns silently. Otherwise it scans every
     * color mode whose name contains "RGB" (case-sensitive, so "RGBW" matches) and edits the
     * "Calibrated Mode" choice parameters of each.
     */
    private fun applyCalibratedMode(fixture: FixtureLike, settingOption: String) {
        val colorInformation = getColorInformationOrNullForColorControllableUseCase.getColorInformationOrNull(id = fixture.id) ?: return
        getColorModesUseCase.getColorModes(
            colorInformation = colorInformation,
            includeAll = true,
        )
            .filter { it.name.contains("RGB") }
            .forEach { colorMode ->
                getParametersUseCase.getParameters(fixture, colorMode)
                    .filterIsInstance<ChoiceSetting>()
                    .forEach { parameter ->
                        if (parameter.definition.name == "Calibrated Mode") {
                            // Options are matched case-insensitively by name. If none matches,
                            // `indexOfFirst` yields -1 and that value is assigned as is.
                            parameter.selectedIndex =
                                parameter.options.indexOfFirst { it.name.lowercase() == settingOption.lowercase() }
                            // Each changed parameter is reported on its own, so one entry can
                            // produce several change notifications, one per matching color mode.
                            updateOrAddParameterUseCase.onParameterChanged(parameter)
                        }
                    }
            }
    }
}
