package app.mapper

import app.fixture.model.FixtureLevelControl
import app.fixture.model.FixtureRangeControl
import com.syrivel.stellar.storage.model.DBRangeParameter

class RangeParameterMapper {

    /**
     * Stores the scaled value, not a raw one; a missing description or unit is written as an empty
     * string, never null.
     */
    fun toDbRangeParameter(type: FixtureRangeControl): DBRangeParameter {
        return DBRangeParameter(
            parameterId = type.parameter.parameterId,
            name = type.parameter.name,
            value = type.scaledValue,
            descriptionText = type.parameter.descriptionText ?: "",
            unit = type.parameter.unit ?: ""
        )
    }

    /**
     * Same row shape as above, but the value is the level control's level.
     */
    fun toDbRangeParameterFromLook(type: FixtureLevelControl): DBRangeParameter {
        return DBRangeParameter(
            parameterId = type.parameter.parameterId,
            name = type.parameter.name,
            value = type.level,
            descriptionText = type.parameter.descriptionText ?: "",
            unit = type.parameter.unit ?: ""
        )
    }
}
