package app.mapper

import app.fixture.model.Look
import com.syrivel.stellar.storage.model.DBLook

/**
 * The column id maps to lookId and masterBlackout to isMasterBlackout; other fields copy by name.
 */
class DBLookMapper {
    fun toLook(type: DBLook): Look {
        return Look(
            lookId = type.id,
            name = type.name,
            createdAt = type.createdAt,
            sceneId = type.sceneId,
            isMasterBlackout = type.masterBlackout,
            masterIntensity = type.masterIntensity
        )
    }
    fun toDbLook(type: Look): DBLook {
        return DBLook(
            id = type.lookId,
            name = type.name,
            createdAt = type.createdAt,
            sceneId = type.sceneId,
            masterBlackout = type.isMasterBlackout,
            masterIntensity = type.masterIntensity
        )
    }
}
