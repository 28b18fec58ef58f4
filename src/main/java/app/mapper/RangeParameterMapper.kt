/*
 * Converts fixture range controls and look level controls into stored range-parameter rows. Both
 * methods fill the same five fields and turn a null parent name into an empty string.
 */
package app.mapper

import app.fixture.model.FixtureLevelControl
import app.fixture.model.FixtureRangeControl
import com.syrivel.stellar.storage.model.DBRangeParameter

class RangeParameterMapper {

    /**
     * Stores the scaled value, not a raw one; a missing parent name is written as an empty string,
     * never null.
     */
    fun toDbRangeParameter(type: FixtureRangeControl): DBRangeParameter {
        return DBRangeParameter(
            colorModeId = type.definition.colorModeId,
            name = type.definition.name,
            value = type.scaledValue,
            parentParameterName = type.definition.parentParameterName ?: "",
            parentOptionName = type.definition.parentOptionName ?: ""
        )
    }

    /**
     * This is the same mapping as toDbRangeParameter, but it is fed from a level control. The
     * identifying fields come from its key, and the stored value is its level.
     */
    fun toDbRangeParameterFromLook(type: FixtureLevelControl): DBRangeParameter {
        return DBRangeParameter(
            colorModeId = type.key.colorModeId,
            name = type.key.name,
            value = type.level,
            parentParameterName = type.key.parentParameterName ?: "",
            parentOptionName = type.key.parentOptionName ?: ""
        )
    }
}
