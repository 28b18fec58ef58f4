package app.mapper

import app.fixture.model.ChoiceSetting
import app.fixture.model.TextSetting
import com.syrivel.stellar.storage.model.DBListParameter

class DBListParameterMapper {
    /**
     * Stores the selected option's name, not its index; a null description or default becomes an
     * empty string.
     */
    fun toDbListParameter(type: ChoiceSetting): DBListParameter {
        return DBListParameter(
            id = type.parameter.parameterId,
            name = type.parameter.name,
            value = type.selectedOption.name,
            descriptionText = type.parameter.description ?: "",
            defaultValue = type.parameter.defaultValue ?: ""
        )
    }
    /**
     * Stores the raw text value; nulls become empty strings, so reading back cannot distinguish
     * null from empty.
     */
    fun toDbListParameterFromValue(type: TextSetting): DBListParameter {
        return DBListParameter(
            id = type.parameter.parameterId,
            name = type.parameter.name,
            value = type.value,
            descriptionText = type.parameter.description ?: "",
            defaultValue = type.parameter.defaultValue ?: ""
        )
    }

}
