/*
 * Fills a parameter's value from the parameter value store for a color mode. When nothing is
 * stored yet, it writes the parameter to the store instead. A Dimmer without a stored value first
 * takes the app's default intensity. Choice settings restore their selected index and then recurse
 * into the children of their options.
 */
package app.domain.parameter

import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.scene.model.parameter.OptionParameter
import app.store.ParameterValueStore
import app.usecase.settings.GetAppSettingUseCase

class LoadStoredValueForParameterOrStoreCurrentValueUseCase(
    private val parameterRepository: ParameterValueStore,
    private val getAppSettingUseCase: GetAppSettingUseCase,
) {
    fun storeCurrentValue(colorModeId: String, parameter: FixtureChannel) {
        // Parameters of other types are left untouched and are not stored.
        when (parameter) {
            is FixtureRangeControl -> {
                val valueStorage = parameterRepository.getDoubleValue(colorModeId, parameter)
                if(valueStorage != null) {
                    // A stored value always overrides the value the parameter came with.
                    parameter.value = valueStorage
                }
                else {
                    if(parameter.label == "Dimmer") {
                        val defaultIntensitySetting = getAppSettingUseCase.getAppSetting("default_intensity") as OptionParameter
                        val option = defaultIntensitySetting.selectedOption
                        // The setting text is parsed after removing a trailing percent sign, for
                        // example 75% becomes 75.0. Text that is not a number throws
                        // NumberFormatException.
                        parameter.setValueFromAbsolute(option.removeSuffix("%").toDouble())
                    }
                    parameterRepository.addParameter(parameter)
                }
            }

            is ChoiceSetting -> {
                val indexStorage = parameterRepository.getIntValue(colorModeId, parameter)
                if(indexStorage != null) {
                    // Children of every option are restored, not only the selected option's.
                    parameter.selectedIndex = indexStorage

                    parameter.options.forEach {
                        it.children?.forEach{ parameter ->
                            storeCurrentValue(colorModeId, parameter)
                        }
                    }
                } else {
                    // Children are not visited when the setting itself has no stored index.
                    parameterRepository.addParameter(parameter)
                }
            }
        }
    }
}
