/*
 * Converts a look between the stored DBLook row and the Look model in both directions. It copies
 * id, name, createdAt, sceneId, masterBlackout and masterIntensity as they are, with no range
 * check on the intensity.
 */
package app.mapper

import app.fixture.model.Look
import com.syrivel.stellar.storage.model.DBLook

/**
 * All fields copy by name.
 */
class DBLookMapper {
    fun toLook(type: DBLook): Look {
        return Look(
            id = type.id,
            name = type.name,
            createdAt = type.createdAt,
            sceneId = type.sceneId,
            masterBlackout = type.masterBlackout,
            masterIntensity = type.masterIntensity
        )
    }
    fun toDbLook(type: Look): DBLook {
        return DBLook(
            id = type.id,
            name = type.name,
            createdAt = type.createdAt,
            sceneId = type.sceneId,
            masterBlackout = type.masterBlackout,
            masterIntensity = type.masterIntensity
        )
    }
}
