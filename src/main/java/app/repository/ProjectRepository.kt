/*
 * Reads and writes Project values through ProjectDao and DBProjectMapper. There is no cache and no
 * scene update.
 */
package app.repository

import app.fixture.model.Project
import app.mapper.DBProjectMapper
import app.store.LayerStore
import com.syrivel.stellar.storage.local.ProjectDao

class ProjectRepository(private val projectsDao: ProjectDao) : LayerStore {

    private var projectMapper = DBProjectMapper()

    /**
     * Throws NullPointerException when no project has this id.
     */
    override fun findLayer(id: String): Project =
        projectMapper.toProject(projectsDao.findById(id)!!)

    /**
     * Loads every project row and maps each one to a Project. An empty table gives an empty list.
     */
    override fun getLayers(): List<Project> {
        return projectsDao.findAll().map { projectMapper.toProject(it) }
    }

    override fun deleteLayer(id: String) {
        projectsDao.deleteById(id)
    }

    override fun addLayer(project: Project) {
        projectsDao.insert(
            projectMapper.toDbProject(
                project
            )
        )
    }

    override fun updateLayer(project: Project) {
        // Writes the mapped row with the DAO's update call instead of insert.
        projectsDao.update(projectMapper.toDbProject(project))
    }
}
