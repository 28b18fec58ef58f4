/*
 * Converts a color mode between the stored DBColorMode row and the ColorMode model and back. It
 * copies id, colorInformationId, name and minDMXVersion without any change or check, so nothing is
 * validated here.
 */
package app.mapper

import app.fixture.model.ColorMode
import com.syrivel.stellar.storage.model.DBColorMode

/**
 * The mapping is field for field.
 */
class DBColorModeMapper {
    fun toColorMode(type: DBColorMode): ColorMode {
        return ColorMode(
            id = type.id,
            colorInformationId = type.colorInformationId,
            name = type.name,
            minDMXVersion = type.minDMXVersion,
        )
    }
    fun toDbColorMode(type: ColorMode): DBColorMode {
        return DBColorMode(
            id = type.id,
            colorInformationId = type.colorInformationId,
            name = type.name,
            minDMXVersion = type.minDMXVersion,
        )
    }
}
