/*
 * Builds stored DBListParameter rows from either a ChoiceSetting or a TextSetting, always writing
 * text: either the chosen option's name or the raw text value.
 */
package app.mapper

import app.fixture.model.ChoiceSetting
import app.fixture.model.TextSetting
import com.syrivel.stellar.storage.model.DBListParameter

class DBListParameterMapper {
    /**
     * Stores the selected option's name, not its index; a null parent name becomes an empty
     * string.
     */
    fun toDbListParameter(type: ChoiceSetting): DBListParameter {
        return DBListParameter(
            colorModeId = type.definition.colorModeId,
            name = type.definition.name,
            value = type.selectedOption.name,
            parentParameterName = type.definition.parentParameterName ?: "",
            parentOptionName = type.definition.parentOptionName ?: ""
        )
    }
    /**
     * Takes the identifying fields from key rather than definition and stores value verbatim.
     * Missing parent names follow the same empty-string rule as the choice version.
     */
    fun toDbListParameterFromValue(type: TextSetting): DBListParameter {
        return DBListParameter(
            colorModeId = type.key.colorModeId,
            name = type.key.name,
            value = type.value,
            parentParameterName = type.key.parentParameterName ?: "",
            parentOptionName = type.key.parentOptionName ?: ""
        )
    }

}
