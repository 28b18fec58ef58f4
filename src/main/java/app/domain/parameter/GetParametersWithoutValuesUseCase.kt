/*
 * Builds the parameter set that every fixture behind a color controllable supports. Fixtures are
 * first reduced to one per profile id. The first fixture's channels then become the base, and they
 * are intersected with each further fixture's channels through mergeParameters. That step narrows
 * range bounds and option lists in place on the base objects, recursing into option children, and
 * drops parameters that have no counterpart or no overlap.
 */
package app.domain.parameter

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.ListSetting
import app.io.service.DeviceRepository
import app.profile.usecase.GetProfileUseCase

class GetParametersWithoutValuesUseCase(
    private val profileController: DeviceRepository,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val getFixturesForColorControllableUseCase: GetFixturesForColorControllablesUseCase,
    private val getCommonRangeUseCase: GetCommonRangeUseCase,
) {
    /**
     * Returns the parameters of parameters1 that also exist by label in parameters2, mutating the
     * kept entries of parameters1 rather than copying them.
     */
    private fun mergeParameters(
        parameters1: List<FixtureChannel>, parameters2: List<FixtureChannel>
    ): List<FixtureChannel> {

        val filteredParameters = mutableListOf<FixtureChannel>()

        for(parameter in parameters1) {
            // Only the first parameter2 with the same label is compared.
            val parameter2 = parameters2.find { it.label == parameter.label }

            var metCriteria = false

            // A parameter of any type other than ChoiceSetting or FixtureRangeControl keeps
            // metCriteria false and is dropped.
            if(parameter2 != null) {
                if (parameter is ChoiceSetting) {
                    // Reset options list and add options that are present in both profiles

                    val options = mutableListOf<FixtureChannel.ChannelGroup>()

                    for(option in parameter.options) {
                        // A same-label parameter of a different type throws ClassCastException
                        // here.
                        val matchingParam2Option = (parameter2 as ChoiceSetting).options.find { it.name == option.name }
                        val subParameters1 = option.children
                        val subParameters2 = matchingParam2Option?.children

                        // Merge subtrees for each option
                        if (subParameters1 != null && subParameters2 != null) {
                            // Children are merged recursively only when both options have a child
                            // list; otherwise the first option's children stay as they are.
                            option.children = mergeParameters(subParameters1, subParameters2)
                        }

                        if (matchingParam2Option != null) {
                            options.add(option)
                        }
                    }

                    // Options not found by name in parameter2 are removed.
                    parameter.options = options

                    // A choice setting left with no options is dropped from the result.
                    metCriteria = parameter.options.isNotEmpty()

                } else if (parameter is FixtureRangeControl) {
                    // Set common min and max value

                    val commonRange = getCommonRangeUseCase.getCommonRange(parameter, parameter2 as FixtureRangeControl)

                    // A disjoint range drops the parameter. An inverse range paired with a normal
                    // one makes getCommonRange throw.
                    if(commonRange != null) {
                        parameter.minValue = commonRange.first
                        parameter.maxValue = commonRange.second
                    }

                    metCriteria = commonRange != null
                }
            }

            // Add parameter if met criteria is true
            if (parameter2 != null) {
                if(metCriteria) {
                    filteredParameters.add(parameter)
                }
            }
        }

        return filteredParameters
    }

    private fun getParametersForFixture(
        fixture: Fixture,
        currentColorMode: ColorMode
    ): List<FixtureChannel> {
        // Either setting passed to getChannels is null when getSetting finds nothing for this
        // fixture.
        return profileController.getChannels(
            fixture,
            currentColorMode,
            getFixtureSettingOrNullUseCase.getSetting(
                fixture,
                "DMX Protocol Version"
            ) as ListSetting?,
            getFixtureSettingOrNullUseCase.getSetting(
                fixture,
                "Extended Color Control"
            ) as FixtureActivity?,
        )
    }

    // Returns parameters with common ranges and options for defined by the ColorControllable
    fun getParametersWithoutValues(
        colorControllable: FixtureLike, colorMode: ColorMode
    ): List<FixtureChannel> {
        val fixtures = getFixturesForColorControllableUseCase.getFixturesForColorControllable(colorControllable)

        // Holds profile ids already seen; fixtures are grouped by profile id, not by their own
        // modelId.
        val addedFixtureModels = mutableSetOf<Any?>()
        val uniqueFixtures = mutableListOf<Fixture>()

        // Handle every fixture model only once
        for (fixture in fixtures) {
            val fixtureModel = getFixtureModelUseCase.getProfile(fixture.modelId)
            // Set.add returns false for a repeated profile id, so only the first fixture of each
            // profile is kept.
            if(addedFixtureModels.add(fixtureModel.id)) {
                uniqueFixtures.add(fixture)
            }
        }

        // The copy lets removeAt take the base fixture without changing uniqueFixtures.
        val uniqueFixturesBuffer = uniqueFixtures.toMutableList()

        if (uniqueFixturesBuffer.isEmpty()) {
            // No fixtures means no parameters.
            return listOf()
        }

        // The result keeps the order and the other fields of this first fixture's channels.
        var parameters = getParametersForFixture(uniqueFixturesBuffer.removeAt(0), colorMode)

        // Generate common parameters from all fixtures
        for (fixture in uniqueFixturesBuffer) {
            // Example: a base with Dimmer 0 to 100 and Mode options RGB and HSI, merged with
            // Dimmer 10 to 255 and Mode RGB, gives Dimmer 10 to 100 and Mode RGB.
            parameters = mergeParameters(
                parameters,
                getParametersForFixture( fixture, colorMode)
            )
        }

        return parameters
    }
}
