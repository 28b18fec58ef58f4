/*
 * Captures a fixture's current color mode as a named preset. A new color mode with the same name
 * and minimum DMX version is created, and the fixture's parameters are copied into it. A Preset
 * pointing at that mode is then stored, and a counter setting is incremented. The description is a
 * text listing built from the same parameters, recursing into the children of each choice
 * setting's selected option.
 */
package app.domain.control

import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.Preset
import app.fixture.util.Labeled
import app.fixture.util.currentTimeMillis
import app.scene.model.parameter.LongParameter
import app.store.TagStore
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class PresetCreator(
    private val idGenerator: Labeled,
    private val presetRepository: TagStore,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
) {
    fun createPreset(
        colorControllable: FixtureLike,
        presetName: String
    ): Preset {
        val colorInformation =
            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
        // A fixture whose color information maps to no mode cannot be captured; the throw happens
        // before any mode is created.
        val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
            ?: throw Exception("Cannot create a preset of a color controllable which is not in a color mode.")
        val newColorMode = createColorModeUseCase.createColorMode(
            colorInformationId = "",
            colorModeName = colorMode.name,
            minDMXVersion = colorMode.minDMXVersion
        )
        val parameters = getParametersUseCase.getParameters(colorControllable, colorMode)
        // fixed Hue and Saturation values for the "Virality" preset in HSI mode
        parameters.forEach { parameter ->
            if (presetName == "Virality" && colorMode.name == "HSI") {
                // Both name checks are exact and case-sensitive; a Hue or Saturation parameter
                // that is not a FixtureRangeControl makes the cast throw ClassCastException.
                if (parameter.label == "Hue" || parameter.label == "Saturation") {
                    (parameter as FixtureRangeControl).setValueFromAbsolute(82.0)
                }
            }
            copyParameterToColorModeUseCase.updateParameterForColorMode(parameter, newColorMode)
        }
        // The preset stores the new mode's id and name; its own id string is read from
        // idGenerator.label, and the date is the current time in milliseconds.
        val preset = Preset(
            id = idGenerator.label,
            name = presetName,
            creationDate = currentTimeMillis(),
            colorModeId = newColorMode.id,
            colorModeName = newColorMode.name,
            descriptionText = buildParameterText(parameters)
        )
        presetRepository.addTag(preset)
        // update statistics
        val numberOfPresets =
            getAppSettingUseCase.getAppSetting("number_of_presets_created") as LongParameter
        numberOfPresets.timestamp++
        updateAppSettingUseCase.updateAppSetting(numberOfPresets)
        return preset
    }

    private fun buildParameterText(parameters: List<FixtureChannel>): String {
        val stringBuilder = StringBuilder()
        parameters.forEach { parameter ->
            appendParameterText(parameter, stringBuilder)
        }
        return stringBuilder.toString()
    }

    /**
     * Writes one "label: key" line per included parameter, depth first: a choice setting's line is
     * followed by the lines of its selected option's children, each checked in turn. An excluded
     * parameter's children are skipped as well.
     */
    private fun appendParameterText(parameter: FixtureChannel, sb: StringBuilder) {
        if (isIncluded(parameter)) {
            sb.append("${parameter.label}: ${parameter.key}\n")
            if (parameter is ChoiceSetting) {
                parameter.selectedOption.children?.forEach {
                    appendParameterText(it, sb)
                }
            }
        }
    }

    /**
     * Excludes cyclic choice settings and range controls that are both read-only and active; a
     * read-only range control that is inactive is still listed.
     */
    private fun isIncluded(parameter: FixtureChannel): Boolean {
        return !(parameter is ChoiceSetting && parameter.isCyclic)
                && !(parameter is FixtureRangeControl && parameter.isReadOnly && parameter.isActive)
    }
}
