/*
 * Defines two data migrations for scene plot files, each a Migration holding a description, a
 * number and a lambda. The first copies plot files referenced by path into the plots folder and
 * points scenes at the copies; the second keeps only the last path segment of each plot value.
 * Both walk every project's scenes through the use cases and save changed scenes.
 */
package app.storage

import app.domain.project.GetProjectsUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.Migration
import app.fixture.util.logThrowable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PlatformSpecificMigrations(
    private val fileDir: File,
    private val getProjectsUseCase: GetProjectsUseCase,
    private val getScenesUseCase: GetScenesUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase
) {
    val migrations = listOf(
        Migration("copy all plots to the plot folder (some of them were just referenced)", 41, null, {
            val plotsDir = File(fileDir.absolutePath + "/plots/")
            if(!plotsDir.isDirectory) plotsDir.mkdirs()
            getProjectsUseCase.getProjects().forEach { project ->
                getScenesUseCase.getScenes(project.id).forEach {
                    val oldUrl = it.plotId
                    // Only values holding a path separator that are not already the target copy
                    // are moved, so a rerun skips scenes already migrated.
                    if(oldUrl != null && oldUrl != fileDir.absolutePath + "/plots/" + it.id && oldUrl.contains('/')) {
                        var fis: FileInputStream? = null
                        var out: FileOutputStream? = null
                        try {
                            fis = FileInputStream(File(oldUrl))
                            val fileOut = File(fileDir.absolutePath + "/plots/" + it.id)
                            out = FileOutputStream(fileOut)
                            fis.channel.transferTo(0, fis.channel.size(), out.channel)
                            it.plotId = fileOut.absolutePath
                            updateSceneUseCase.updateScene(it)
                        } catch (e: Exception) {
                            // A plot that cannot be copied is dropped from the scene rather than
                            // left pointing at the old path.
                            it.plotId = null
                            updateSceneUseCase.updateScene(it)
                        } finally {
                            fis?.close()
                            out?.close()
                        }
                    }
                }
            }
            try {
                // Afterwards every plain file directly in the files directory is deleted; the
                // plots folder and its copies remain.
                fileDir.listFiles()?.forEach { file ->
                    if(file.isFile) file.delete()
                }
            } catch (e: Exception) { logThrowable(e) }
        }),
        Migration("migrate from plot resource uri to plot id", 48, null, {
            getProjectsUseCase.getProjects().forEach { project ->
                getScenesUseCase.getScenes(project.id).forEach { scene ->
                    if(scene.plotId != null) {
                        // For example, /files/plots/abc becomes abc, while a value with no slash
                        // stays the same.
                        scene.plotId = scene.plotId!!.split('/').last()
                        updateSceneUseCase.updateScene(scene)
                    }
                }
            }
        })
    )
}
