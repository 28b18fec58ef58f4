/*
 * Deletes a scene together with everything stored under its id. Fixtures, groups, looks and nodes
 * are each listed by scene id and removed one at a time through their own deleter or store. Only
 * after that is the scene record removed, and last its plot, when deletePlot is true and the scene
 * has a plotId.
 */
package app.domain.scene

import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.plot.PlotDeleter
import app.fixture.model.Scene
import app.fixture.usecase.FixtureDeleter
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.store.PresetStore
import app.store.ProjectStore
import app.store.SceneRepository

/**
 * loescht eine szene inkl. aller zugehoerigen fixtures, gruppen, looks,
 * art-net-nodes und eines eventuellen plots.
 */
class DeleteSceneUseCase(
    private val sceneRepository: SceneRepository,
    private val fixtureRepository: PresetStore,
    private val deleteFixtureUseCase: FixtureDeleter,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val groupRepository: ProjectStore,
    private val getLooksUseCase: GetLooksForSceneUseCase,
    private val deleteLookUseCase: DeleteLookUseCase,
    private val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
    private val deleteZalmeVexUseCase: DeleteZalmeVexUseCase,
    private val deletePlotUseCase: PlotDeleter
) {
    /**
     * @param scene zu loeschende szene.
     * @param deletePlot wenn `true`, wird der mit der szene verknuepfte
     * plot ebenfalls geloescht.
     */
    fun deleteScene(scene: Scene, deletePlot: Boolean = true) {
        // Each fixture goes through deleteFixture instead of being dropped from the store
        // directly.
        fixtureRepository.findPresetsByGroup(scene.id).forEach {
            deleteFixtureUseCase.deleteFixture(it)
        }
        getGroupsUseCase.getGroupsForScene(scene.id).forEach {
            // Groups are removed by id through the store's deleteProject.
            groupRepository.deleteProject(it.id)
        }
        getLooksUseCase.getLooksForScene(scene.id).forEach {
            deleteLookUseCase.deleteLook(it.id)
        }
        getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(scene.id).forEach {
            // Nodes are passed whole to delete, while groups and looks are removed by id.
            deleteZalmeVexUseCase.delete(it)
        }

        sceneRepository.deleteScene(scene)

        // plotId is read from the passed scene object, so it is still available after the scene
        // record has been deleted.
        if (deletePlot && scene.plotId != null) {
            deletePlotUseCase.deletePlot(scene.plotId!!)
        }
    }
}
