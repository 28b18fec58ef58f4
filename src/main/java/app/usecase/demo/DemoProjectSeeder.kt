/*
 * Seeds a demo project by finding or creating it, adding a scene, importing the repository's demo
 * looks into that scene, and then storing a bundled demo plot image and linking it to the scene.
 * Plot failures are logged and not rethrown.
 */
package app.usecase.demo

import app.content.asset.Asset
import app.content.asset.AssetSource
import app.content.asset.FileType
import app.content.source.AssetRepository
import app.domain.plot.PlotContentWriter
import app.domain.project.CreateProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.util.logThrowable
import app.sharing.ProjectImporter
import com.syrivel.stellar.sharedcode.sharing.model.SharableLook

class DemoProjectSeeder(
        private val assets: AssetSource,
        private val configuration: AssetRepository,
        private val sharableImporter: ProjectImporter,
        private val getProjectsUseCase: GetProjectsUseCase,
        private val createProjectUseCase: CreateProjectUseCase,
        private val createSceneUseCase: CreateSceneUseCase,
        private val savePlotUseCase: PlotContentWriter,
        private val updateSceneUseCase: UpdateSceneUseCase
) {

    private fun importDemoLooks(sceneId: String) {
        // Builds an identity map of 100 ids, demo_fixture_00 through demo_fixture_99; for example,
        // i = 7 gives "demo_fixture_07" mapped to itself. The same map is passed with every
        // imported look.
        val lookFixtureMap = (0..99).map { i ->
            val id = "demo_fixture_" + i.toString().padStart(2, '0')
            id to id
        }.toMap()

        configuration.getDemoLooks().forEach { look ->
            sharableImporter.importLook(look, sceneId, lookFixtureMap)
        }
    }

    fun createDemoProject() {

        val projectName = "Demo Project"
        // An existing project is reused only on an exact name match, but every call still creates
        // a new scene.
        val project = getProjectsUseCase.getProjects().find { it.name == projectName }
                ?: createProjectUseCase.createProject(projectName)

        val scene = createSceneUseCase.createScene(project.id, "Stellar Film", "Example Studio", true)
        importDemoLooks(scene.id)

        scene.iconScale = 0.78f

        // If reading or saving the plot throws, the exception is logged and updateScene is
        // skipped, so the plotId and iconScale changes are never passed to it.
        try {
            val plotData = assets.readBytes(Asset("demo_plot", "demo", FileType.JPG))
            // The plot is stored under the scene's own id, which then also serves as the scene's
            // plotId.
            val plotId = scene.id
            savePlotUseCase.savePlotContent(plotId, plotData)
            scene.plotId = plotId
            updateSceneUseCase.updateScene(scene)
        } catch (e: Exception) {
            logThrowable(e)
        }
    }
}
