/*
 * Converts between the stored DBGroup row and the ColorPreset model in both directions. It copies
 * id, sceneId, name and colorCodeHex unchanged, with no check of the hex text.
 */
package app.mapper

import app.fixture.model.ColorPreset
import com.syrivel.stellar.storage.model.DBGroup

class DBGroupMapper {
    fun toGroup(type: DBGroup): ColorPreset {
        return ColorPreset(
            id = type.id,
            sceneId = type.sceneId,
            name = type.name,
            colorCodeHex = type.colorCodeHex,
        )
    }

    fun toDbGroup(type: ColorPreset): DBGroup {
        return DBGroup(
            id = type.id,
            sceneId = type.sceneId,
            name = type.name,
            colorCodeHex = type.colorCodeHex,
        )
    }
}
