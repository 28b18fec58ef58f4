/*
 * Converts color information between the stored DBColorInformation row and the ColorInformation
 * model in both directions. It copies id, colorControllableId, blackout, lookId and
 * currentColorModeName unchanged, so a round trip gives back the same field values.
 */
package app.mapper

import app.fixture.model.ColorInformation
import com.syrivel.stellar.storage.model.DBColorInformation

/**
 * All fields copy by the same name.
 */
class DBColorInformationMapper {
    fun toColorInformation(type: DBColorInformation): ColorInformation {
        return ColorInformation(
            id = type.id,
            colorControllableId = type.colorControllableId,
            blackout = type.blackout,
            lookId = type.lookId,
            currentColorModeName = type.currentColorModeName)
    }

    fun toDbColorInformation(type: ColorInformation): DBColorInformation {
        return DBColorInformation(
            id = type.id,
            colorControllableId = type.colorControllableId,
            blackout = type.blackout,
            lookId = type.lookId,
            currentColorModeName = type.currentColorModeName)
    }
}
