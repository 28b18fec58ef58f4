/*
 * Builds one choice setting whose options are those shared by every given setting, using the first
 * setting as the template.
 */
package app.domain.parameter

import app.fixture.model.ChoiceSetting

class GetCommonParameterUseCase(
    private val getCommonOptionsUseCase: GetCommonOptionsUseCase
) {
    fun getCommonParameter(parameters: List<ChoiceSetting>): ChoiceSetting? {
        val options = getCommonOptionsUseCase.getCommonOptions(parameters)
        // No shared options means there is no common parameter.
        if (options.isEmpty()) {
            return null
        }
        // All fields except the options are taken from a copy of the first setting.
        val newParameter = parameters.first().duplicate() as ChoiceSetting
        newParameter.options = options
        return newParameter
    }
}
