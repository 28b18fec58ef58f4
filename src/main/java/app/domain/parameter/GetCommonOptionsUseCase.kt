/*
 * Keeps the options that every given choice setting shares, matched by name and in the order of
 * the first setting's options.
 */
package app.domain.parameter

import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel

class GetCommonOptionsUseCase {
    fun getCommonOptions(parameters: List<ChoiceSetting>): List<FixtureChannel.ChannelGroup> {
        // Each step keeps only the accumulated options whose name appears in the next list, so
        // duplicate names in the first list survive; an empty input list makes reduce throw.
        return parameters.map { it.options }.reduce { commonOptions, colorModeOptions ->
            commonOptions.filter { commonOption ->
                colorModeOptions.any { it.name == commonOption.name }
            }
        }
    }
}
