/*
 * Returns the common parameters of a color controllable, with each value replaced by the stored
 * one or, when none is stored, recorded as the current value.
 */
package app.domain.parameter

import app.fixture.model.ColorMode
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike

class GetParametersUseCase(
    private val getParametersWithoutValuesUseCase: GetParametersWithoutValuesUseCase,
    private val loadStoredValueForParameterOrStoreCurrentValueUseCase: LoadStoredValueForParameterOrStoreCurrentValueUseCase,
) {
    fun getParameters(
        colorControllable: FixtureLike,
        colorMode: ColorMode,
    ): List<FixtureChannel> {
        val parameters = getParametersWithoutValuesUseCase.getParametersWithoutValues(
            colorControllable,
            colorMode
        )

        // This mutates each parameter in place, so the returned list carries the loaded values.
        for (parameter in parameters) {
            loadStoredValueForParameterOrStoreCurrentValueUseCase.storeCurrentValue(colorMode.id, parameter)
        }

        return parameters
    }
}
