/*
 * Converts a project between the stored DBProject row and the Project model. The row has four
 * fields, so toProject always passes 0 as the fifth argument, and toDbProject does not write that
 * value.
 */
package app.mapper

import app.fixture.model.Project
import com.syrivel.stellar.storage.model.DBProject

class DBProjectMapper {

    fun toProject(type: DBProject): Project {
        return Project(
            id = type.id,
            name = type.name,
            creationDate = type.creationDate,
            lastEditedDate = type.lastEditedDate,
            0
        )
    }

    fun toDbProject(type: Project): DBProject {
        return DBProject(
            id = type.id,
            name = type.name,
            creationDate = type.creationDate,
            lastEditedDate = type.lastEditedDate
        )
    }
}
