/*
 * Reads the stored parameter values for one color mode from the parameter value store.
 */
package app.domain.parameter

import app.fixture.model.ColorMode
import app.fixture.model.KeyHolder
import app.store.ParameterValueStore

class GetParameterValuesUseCase(
    private val parameterRepository: ParameterValueStore,
) {
    fun getParameterValues(colorMode: ColorMode): List<KeyHolder> {
        return parameterRepository.findParameterValues(colorMode)
    }
}
