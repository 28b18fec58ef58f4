package app.mapper

import app.fixture.model.OutPort
import com.syrivel.stellar.storage.model.DBPort

/**
 * The number column maps to streamId; all other fields copy by the same name.
 */
class DBPortMapper {
    fun toPort(type: DBPort): OutPort {
        return OutPort(
            id = type.id,
            zalmeVexId = type.zalmeVexId,
            streamId = type.number,
            universe = type.universe,
            bindIndex = type.bindIndex
        )
    }

    fun toDbPort(type: OutPort): DBPort {
        return DBPort(
            id = type.id,
            zalmeVexId = type.zalmeVexId,
            number = type.streamId,
            universe = type.universe,
            bindIndex = type.bindIndex
        )
    }
}
