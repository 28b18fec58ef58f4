/*
 * Loads a project's scenes on a background thread and hands them to an optional view on the UI
 * thread, raising the view's busy indicator around each job. Construction triggers getScenes,
 * which shows the project name and then either the empty state or showScenes. showScenes applies
 * the stored search text, sorts by a mode index kept in the "current_scene_sorting" app setting,
 * and attaches fixture and group counts to each scene. Import, rename, delete, sort and search
 * actions all end by reloading through one of these two paths. Importing routes through callbacks
 * that either prompt on a name conflict or report success.
 */
package app.presets.select

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.project.GetProjectUseCase
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.ExportSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.ImportSceneUseCase
import app.domain.scene.ImportSceneUseCase2
import app.domain.scene.OverwriteSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.ByteSource
import app.fixture.model.LightingException
import app.fixture.model.Scene
import app.fixture.usecase.SceneFixtureFilter
import app.language.UiString
import app.scene.model.parameter.LongParameter
import app.sort.mode.FixtureSortMode
import app.ui.model.ScenePlacement
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import java.util.Locale

/** Displays and manages scene collections, allowing import, export, renaming, deletion, and searching for scene files. */
class ScenesPresenter(private var view: PresetSelectView?, private val projectId: String, private val getScenesUseCase: GetScenesUseCase, private val getProjectUseCase: GetProjectUseCase, private val createSceneUseCase: CreateSceneUseCase, private val importSceneAsCopyConfirmedUseCase: ImportSceneUseCase, private val importSceneOverwriteConfirmedUseCase: OverwriteSceneUseCase, private val importSceneIfNoConflictUseCase: ImportSceneUseCase2, private val getAppSettingUseCase: GetAppSettingUseCase, private val getFixturesForSceneUseCase: SceneFixtureFilter, private val getGroupsUseCase: GetGroupsForSceneUseCase, private val updateSceneUseCase: UpdateSceneUseCase, private val deleteSceneUseCase: DeleteSceneUseCase, private val updateAppSettingUseCase: UpdateAppSettingUseCase, private val exportSceneUseCase: ExportSceneUseCase, private val saveSceneToCloudUseCase: BackupSceneToCloudUseCase, private val saveProjectToCloudUseCase: BackupProjectToCloudUseCase) {

    /**
     * Kept across reloads so every later refresh stays filtered; only searchScenes changes it, and
     * an empty value means no filtering.
     */
    private var searchText: String = ""

    init {
        // Runs at construction, so the view given to the constructor starts receiving busy and
        // list calls before any other method is called.
        getScenes()
    }

    /**
     * setBusy(false) is posted only after the finished list, so the indicator covers the fetch,
     * filter, sort and count steps.
     */
    private fun showScenes() {
        view?.setBusy(true)
        launchBackground {
            val scenes = getScenesUseCase.getScenes(projectId)
            val filteredScenes = filterScenesByName(scenes)
            val sceneSortingTypeOptions = FixtureSortMode.values()
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_scene_sorting") as LongParameter
            // The setting's timestamp field holds the index of a FixtureSortMode value, as written
            // by sortScenes; a stored 1 selects values()[1]. An index outside the enum's range
            // throws here.
            val sortingOption = sceneSortingTypeOptions[sortingSetting.timestamp.toInt()]
            val scenesView = when (sortingOption) {
                FixtureSortMode.BY_CREATION -> {
                    filteredScenes.sortedByDescending { it.creationDate }
                }
                FixtureSortMode.BY_NAME -> {
                    // String ordering is case-sensitive, so "Zeta" sorts before "alpha"; the
                    // creation and edit modes put the newest first.
                    filteredScenes.sortedBy { it.name }
                }
                FixtureSortMode.BY_EDITED -> {
                    filteredScenes.sortedByDescending { it.lastEditedDate }
                }
            }
            // Two use-case queries run per scene on the background thread, and each ScenePlacement
            // pairs the scene with the sizes of its fixture and group lists.
            val scenesList = scenesView.map { scene ->
                val fixtures = getFixturesForSceneUseCase.getFilteredFixturesForScene(scene.id)
                val groups = getGroupsUseCase.getGroupsForScene(scene.id)
                ScenePlacement(scene, fixtures.size, groups.size)
            }

            launchUi {
                view?.showScenes(scenesList)
                view?.setBusy(false)
            }
        }
    }

    /**
     * Unlike showScenes, this also fetches the project for its name; when scenes exist, showScenes
     * fetches them a second time to sort and count.
     */
    private fun getScenes() {
        view?.setBusy(true)
        launchBackground {
            val project = getProjectUseCase.getProject(projectId)
            val scenes = getScenesUseCase.getScenes(projectId)
            launchUi {
                view?.showProjectName(project.name)
                // Emptiness is tested on the unfiltered list, so a search that matches nothing
                // still goes through showScenes and yields an empty list rather than the empty
                // state.
                if (scenes.isEmpty()) {
                    view?.showEmptyState()
                    view?.setBusy(false)
                } else {
                    showScenes()
                }
            }
        }
    }

    private fun filterScenesByName(scenesView: List<Scene>): List<Scene> {
        // Case-insensitive substring match with the default locale on both sides; searching "ki"
        // matches "Kitchen".
        return if (searchText.isNotEmpty()) {
            scenesView.filter {
                it.name.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))
            }
        } else {
            scenesView
        }
    }

    fun onExportScene(scene: Scene) {
        view?.setBusy(true)
        launchBackground {
            val export = exportSceneUseCase.exportScene(scene)
            launchUi {
                view?.setBusy(false)
                view?.showTitledMessage(export, "application/arriset")
            }
        }
    }

    /**
     * Reached from the conflict dialog's negative button to import under the given name as an
     * additional scene; both the error and success paths reload through getScenes, which clears
     * busy.
     */
    fun onImportAsCopyConfirmed(sceneName: String, readableFile: ByteSource) {
        view?.setBusy(true)
        launchBackground {
            try {
                importSceneAsCopyConfirmedUseCase.importScene(sceneName, projectId, readableFile)
            } catch (e: LightingException) {
                launchUi {
                    view?.showError(e)
                    getScenes()
                }
                // Leaves the job early so the success message is not also shown after an error.
                return@launchBackground
            }

            launchUi {
                view?.showImportSuccess()
                getScenes()
            }
        }

    }

    /**
     * Reached from the conflict dialog's positive button to replace scenes of that name, with the
     * same error and success handling as the copy import.
     */
    fun onOverwriteExistingScenesConfirmed(sceneName: String, readableFile: ByteSource) {
        view?.setBusy(true)
        launchBackground {
            try {
                importSceneOverwriteConfirmedUseCase.replaceScene(readableFile, sceneName, projectId)
            } catch (e: LightingException) {
                launchUi {
                    view?.showError(e)
                    getScenes()
                }
                return@launchBackground
            }
            launchUi {
                view?.showImportSuccess()
                getScenes()
            }
        }
    }

    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val sceneSortingTypeOptions = FixtureSortMode.values()
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_scene_sorting") as LongParameter
            // Reads the same stored index as showScenes so the view can show the current mode;
            // nothing is re-sorted here.
            val sortingOption = sceneSortingTypeOptions[sortingSetting.timestamp.toInt()]

            launchUi {
                view?.setBusy(false)
                view?.showSortMode(sortingOption)
            }
        }
    }

    fun renameScene(scene: Scene, name: String, location: String) {
        view?.setBusy(true)
        launchBackground {
            // The caller's Scene object is changed in place before being persisted; busy is
            // cleared later by the showScenes reload.
            scene.name = name
            scene.location = location
            updateSceneUseCase.updateScene(scene)
            launchUi {
                showScenes()
            }
        }
    }

    /**  Searches for scenes matching the given query.
     * @param searchText The text to search for in scene names.
     */
    fun searchScenes(searchText: String) {
        // Stored before reloading so the filter in showScenes picks it up.
        this.searchText = searchText
        showScenes()
    }

    /**
     * Saves the given sort description in local settings and reorders the list of scenes.
     * @param sortingOption The new sort order for the list of scenes.
     */
    fun sortScenes(sortingOption: FixtureSortMode) {
        view?.setBusy(true)
        launchBackground {
            val sortingOptionLocalSetting = getAppSettingUseCase.getAppSetting("current_scene_sorting") as LongParameter
            // indexOf produces the index that showScenes reads back, stored in the LongParameter's
            // timestamp field.
            sortingOptionLocalSetting.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(sortingOptionLocalSetting)
            launchUi {
                view?.setBusy(false)
                // showScenes sets busy again straight away and clears it once the re-sorted list
                // is shown.
                showScenes()
            }
        }
    }

    /** Creates a new scene in the project and opens it. */
    fun createNewScene(name: String, location: String) {
        view?.setBusy(true)
        launchBackground {
            val scene = createSceneUseCase.createScene(projectId, name, location, false)
            launchUi {
                view?.setBusy(false)
                // Opens the new scene directly instead of refreshing the list.
                view?.openScene(scene.id)

            }
        }
    }
    /**
     * Deletes the given scene from the repository.
     * @param scene The scene to delete.
     */
    fun deleteScene(scene: Scene) {
        view?.setBusy(true)
        launchBackground {
            deleteSceneUseCase.deleteScene(scene)
            // The project backup runs after the delete in the same background job, before the list
            // is reloaded.
            saveProjectToCloudUseCase.backupProject(scene.projectId)
            launchUi {
                showScenes()
            }
        }
    }

    fun detachView() {
        // From here on every view?. call is a no-op, so jobs still running finish without reaching
        // the detached view.
        view = null
    }

    /**
     * The use case ends in one of three ways: the name-conflict callback, the success callback
     * with the new scene id, or a LightingException.
     */
    fun importScene(readableFile: ByteSource) {
        view?.setBusy(true)
        launchBackground {
            try {
                importSceneIfNoConflictUseCase.importSceneFromFile(
                    projectId,
                    readableFile,
                    { sceneName: String ->
                        // A scene with this name already exists: ask whether to replace it or keep both
                        val scenesWithSameName = getScenesUseCase.getScenes(projectId).filter { it.name == sceneName }
                        launchUi {
                            view?.setBusy(false)
                            // One existing "Intro" gives the single-overwrite message and a "keep
                            // both" button; three give the multiple message with count 3 and "keep
                            // all".
                            val message =
                                if (scenesWithSameName.size == 1) UiString.SCENE_CONFIRM_OVERWRITE_ONE.formatArg(
                                    sceneName
                                ) else UiString.SCENE_CONFIRM_OVERWRITE_MULTIPLE.formatArgs(
                                    scenesWithSameName.size,
                                    sceneName
                                )
                            val negativeButtonText =
                                (if (scenesWithSameName.size == 1) UiString.KEEP_BOTH else UiString.KEEP_ALL).text
                            // Either button starts a new confirmed import, which sets busy again
                            // and reloads when done.
                            view?.showDialog(message,
                                positiveText = UiString.REPLACE.text,
                                onPositive = { onOverwriteExistingScenesConfirmed(sceneName, readableFile) },
                                negativeText = negativeButtonText,
                                onNegative = { onImportAsCopyConfirmed(sceneName, readableFile) })
                        }
                    },
                    { sceneId: String ->
                        saveSceneToCloudUseCase.backupScene(sceneId)
                        // Posted only after the new scene's cloud backup returns.
                        launchUi {
                            view?.setBusy(false)
                            view?.showImportSuccess()
                            getScenes()

                        }
                    })
            } catch (e: LightingException) {
                launchUi {
                    // Only the error is shown on this path; no reload follows, unlike the two
                    // confirmed-import handlers.
                    view?.showError(e)
                }
            }
        }
    }
}
