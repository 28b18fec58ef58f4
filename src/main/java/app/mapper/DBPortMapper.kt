/*
 * Converts an output port between the stored DBPort row and the OutPort model. It copies id,
 * zalmeVexId, number, universe and bindIndex unchanged in both directions, with no range check.
 */
package app.mapper

import app.fixture.model.OutPort
import com.syrivel.stellar.storage.model.DBPort

/**
 * All fields copy by the same name.
 */
class DBPortMapper {
    fun toPort(type: DBPort): OutPort {
        return OutPort(
            id = type.id,
            zalmeVexId = type.zalmeVexId,
            number = type.number,
            universe = type.universe,
            bindIndex = type.bindIndex
        )
    }

    fun toDbPort(type: OutPort): DBPort {
        return DBPort(
            id = type.id,
            zalmeVexId = type.zalmeVexId,
            number = type.number,
            universe = type.universe,
            bindIndex = type.bindIndex
        )
    }
}
