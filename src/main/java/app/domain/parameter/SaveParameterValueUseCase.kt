/*
 * Passes a changed parameter value to the parameter value store.
 */
package app.domain.parameter

import app.fixture.model.KeyHolder
import app.store.ParameterValueStore

class SaveParameterValueUseCase(
    private val parameterRepository: ParameterValueStore,
) {

    fun saveParameterValue(parameterValue: KeyHolder) {
        parameterRepository.updateParameterValue(parameterValue)
    }

}
