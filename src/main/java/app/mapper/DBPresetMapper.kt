/*
 * Converts a preset between the stored DBPreset row and the Preset model. Every field keeps its
 * name except the row's description, which pairs with descriptionText, and no value is changed or
 * checked.
 */
package app.mapper

import app.fixture.model.Preset
import com.syrivel.stellar.storage.model.DBPreset

class DBPresetMapper {
    fun toPreset(type: DBPreset): Preset {
        return Preset(
            id = type.id,
            name = type.name,
            creationDate = type.creationDate,
            colorModeId = type.colorModeId,
            colorModeName = type.colorModeName,
            descriptionText = type.description
        )
    }
    fun toDbPreset(type: Preset): DBPreset {
        return DBPreset(
            id = type.id,
            name = type.name,
            creationDate = type.creationDate,
            colorModeId = type.colorModeId,
            colorModeName = type.colorModeName,
            description = type.descriptionText
        )
    }
}
