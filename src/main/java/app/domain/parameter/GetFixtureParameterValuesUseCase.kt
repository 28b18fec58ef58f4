/*
 * Builds the channel list sent for one fixture. It merges the fixture's own parameters with those
 * of its group, when one applies. It then works out the dimmer from the scene's blackout and
 * master intensity, and from the fixture's color information and name. Parameters come from
 * GetParametersUseCase, so stored values are already loaded before the dimmer math runs. Only
 * non-hidden channels are returned.
 */
package app.domain.parameter

import app.domain.group.GetGroupUseCase
import app.domain.scene.GetSceneUseCase
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class GetFixtureParameterValuesUseCase(
    private val getSceneUseCase: GetSceneUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getGroupUseCase: GetGroupUseCase,
) {
    fun getFixtureParameterValues(
        fixture: Fixture,
        currentColorMode: ColorMode,
        skipGroup: Boolean,
        applySkyPanelScale: Boolean
    ): List<FixtureChannel> {
        // A fixture whose scene cannot be found throws here.
        val scene = getSceneUseCase.getScene(fixture.sceneId)!!
        // The fixture's currentColorModeName is used as the group id; group parameters are skipped
        // when it is null or skipGroup is set.
        val groupParameters = if (fixture.currentColorModeName != null && !skipGroup) {
            val group = getGroupUseCase.getGroup(fixture.currentColorModeName!!)
            getParametersUseCase.getParameters(group, currentColorMode)
        } else {
            null
        }
        val fixtureParameters = getParametersUseCase.getParameters(fixture, currentColorMode)

        val parameters = mutableListOf<FixtureChannel>()

        if (groupParameters != null) {
            parameters.addAll(groupParameters)

            // Fixture parameters with no group counterpart are reset and appended after all group
            // parameters.
            fixtureParameters.filter {
                it.label !in groupParameters.map { group ->
                    group.label
                }
            }.forEach {
                it.reset()
                parameters.add(it)
            }

            // Fixture parameters that do have a group counterpart are not added to the list; they
            // only adjust the group's value.
            fixtureParameters.forEach { parameter ->
                groupParameters.find { it.label == parameter.label }?.let { pairedGroup ->
                    if(parameter is FixtureRangeControl) {
                        // A group counterpart that is not a range control throws
                        // ClassCastException here.
                        pairedGroup as FixtureRangeControl
                        // This applies when the group range does not cover the fixture range at
                        // one end. The group's scaled value is then fitted through the fixture
                        // control, and the result is copied back.
                        if(pairedGroup.minValue > parameter.minValue || pairedGroup.maxValue < parameter.maxValue) {
                            parameter.setValueFromAbsolute(pairedGroup.scaledValue)
                            pairedGroup.value = parameter.value
                        }
                    }
                }
            }
        } else {
            parameters.addAll(fixtureParameters)
        }

        // Color information is looked up by the same group id used above, falling back to the
        // fixture's own id.
        val groupId = if (fixture.currentColorModeName != null) {
            fixture.currentColorModeName!!
        } else {
            fixture.id
        }
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(groupId)

        for (parameter in parameters) {
            // Only the first parameter labelled Dimmer is processed, and the method returns from
            // inside that pass.
            if (parameter.label == "Dimmer") {
                val dimmerParameter = parameter as FixtureRangeControl

                // The blackout channel is matched case-insensitively; it is kept only while
                // blackout is active.
                val blackoutChannel = parameters.find { it.label.lowercase() == "blackout" }
                if (scene.blackout || colorInformation.blackout) {
                    dimmerParameter.value = 0.0
                } else {
                    if (blackoutChannel != null) {
                        // The list is changed during iteration, but the method returns in this
                        // same pass, so the loop's iterator is never advanced afterwards.
                        parameters.remove(blackoutChannel)
                    }
                }
                // For example, a value of 80 with masterIntensity 0.5 becomes 40, and 20 if the
                // SkyPanel halving below applies.
                dimmerParameter.value *= scene.masterIntensity

                if (applySkyPanelScale) {
                    if (fixture.name.contains("SkyPanel")) {
                        dimmerParameter.value = dimmerParameter.value * 0.5
                    }
                }

                // A hidden dimmer is not sent, so its value is multiplied into every read-only
                // range control, including the dimmer itself if it is read-only.
                if (dimmerParameter.isHidden) {
                    for(pixelParameter in parameters) {
                        if(pixelParameter is FixtureRangeControl && pixelParameter.isReadOnly) {
                            pixelParameter.value *= dimmerParameter.value
                        }
                    }
                }

                return parameters.filter { !it.isHidden }
            }
        }
        // A parameter list without a Dimmer entry ends in this exception.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
