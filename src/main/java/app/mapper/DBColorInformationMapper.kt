package app.mapper

import app.fixture.model.ColorInformation
import com.syrivel.stellar.storage.model.DBColorInformation

/**
 * Only blackout is renamed, to isBlackout; all other fields copy by the same name.
 */
class DBColorInformationMapper {
    fun toColorInformation(type: DBColorInformation): ColorInformation {
        return ColorInformation(
            id = type.id,
            colorControllableId = type.colorControllableId,
            isBlackout = type.blackout,
            lookId = type.lookId,
            currentColorModeName = type.currentColorModeName)
    }

    fun toDbColorInformation(type: ColorInformation): DBColorInformation {
        return DBColorInformation(
            id = type.id,
            colorControllableId = type.colorControllableId,
            blackout = type.isBlackout,
            lookId = type.lookId,
            currentColorModeName = type.currentColorModeName)
    }
}
