/*
 * Re-keys a parameter to a given color mode and hands it to the change handler. Choice settings
 * recurse into the children of their selected option. After each updated parameter, the color
 * mode's color information id is sent, so a tree of parameters can send it several times.
 */
package app.domain.parameter

import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorMode
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.util.BytesCodec
import app.livesync.commands.SendColorInformationId

class UpdateParameterForColorModeUseCase(
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
    private val liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    private val stringUtil: BytesCodec
) {
    private fun updateParameter(parameter: FixtureChannel, colorMode: ColorMode) {
        if (parameter is FixtureRangeControl) {
            // A new control is built with the definition's colorModeId replaced; all other fields
            // are copied from the input.
            val updatedParameter = FixtureRangeControl(
                key = parameter.definition.copy(colorModeId = (colorMode.id)),
                minValue = parameter.minValue,
                maxValue = parameter.maxValue,
                unit = parameter.unit,
                decimals = parameter.decimals,
                value = parameter.value,
                readOnly2 = parameter.readOnly2,
                signed = parameter.signed,
                name = parameter.name,
                text = parameter.text,
                defaultValue = parameter.defaultValue,
                readOnly = parameter.isReadOnly,
                hidden = parameter.isHidden,
                shortLabel = parameter.shortLabel,
                stringUtil = stringUtil
            )
            updateOrAddParameterUseCase.onParameterChanged(updatedParameter)
        } else if (parameter is ChoiceSetting) {
            // Cyclic settings are skipped entirely: nothing is updated, no children are visited
            // and no id is sent.
            if (parameter.isCyclic) {
                return
            }
            val updatedSetting = ChoiceSetting(
                key = parameter.definition.copy(colorModeId = colorMode.id),
                selectedIndex = parameter.selectedIndex,
                options = parameter.options,
                isCyclic = parameter.isCyclic,
                defaultIndex = parameter.defaultIndex,
                hidden = parameter.isHidden
            )
            updateOrAddParameterUseCase.onParameterChanged(updatedSetting)
            // Only the selected option's children are updated; children of other options are left
            // unchanged.
            updatedSetting.selectedOption.children?.forEach {
                updateParameter(it, colorMode)
            }
        }
        // A blank color information id sends nothing.
        if (colorMode.colorInformationId.isNotBlank()) {
            liveSyncNotifyColorInformationChangedUseCase.sendColorInformationId(colorMode.colorInformationId)
        }
    }

    fun updateParameterForColorMode(parameter: FixtureChannel, colorMode: ColorMode) {
        updateParameter(parameter,colorMode)
    }
}
