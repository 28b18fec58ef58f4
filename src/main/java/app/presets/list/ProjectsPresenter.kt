/*
 * Presents the project list to a PresetListView. Each user action sets the view busy, runs
 * use-case work inside launchBackground, then reports back inside launchUi. The list itself comes
 * from showProjects, which filters by the stored searchText and orders by a sort mode read from
 * the "current_project_sorting" app setting, so most actions finish by calling it again. Importing
 * starts at importProject; on a name conflict the user chooses replace or keep, which routes to
 * onOverwriteExistingProjectsConfirmed or onImportAsCopyConfirmed. Every view call is null-safe,
 * so after detachView any background work still runs to the end but updates nothing.
 */
package app.presets.list

import app.fixture.model.ByteSource
import app.fixture.model.LightingException
import app.fixture.model.Project
import app.scene.model.parameter.LongParameter
import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.CloudImportUseCase
import app.domain.project.CreateProjectUseCase
import app.domain.project.DeleteProjectUseCase
import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.project.ImportProjectUseCase
import app.domain.project.OverwriteProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.project.ValidateAndImportProjectUseCase
import app.purchase.expiry.PurchaseExpiry
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.fixture.util.currentTimeMillis
import app.language.UiString
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.sort.mode.FixtureSortMode
import java.util.Locale

/**
 * The view is nullable and mutable so detachView can drop it. When projectIdListener is given, it
 * receives the id of a project made by createNewProject or imported through importProject without
 * a conflict, for backup.
 */
class ProjectsPresenter(
        private var view: PresetListView?,
        private val getProjectsUseCase: GetProjectsUseCase,
        private val createProjectUseCase: CreateProjectUseCase,
        private val updateProjectUseCase: UpdateProjectUseCase,
        private val deleteProjectUseCase: DeleteProjectUseCase,
        private val exportProjectUseCase: ExportProjectUseCase,
        private val importProjectAsCopyConfirmedUseCase: ImportProjectUseCase,
        private val importProjectIfNoConflictUseCase: ValidateAndImportProjectUseCase,
        private val importProjectOverwriteConfirmedUseCase: OverwriteProjectUseCase,
        private val getAppSettingUseCase: GetAppSettingUseCase,
        private val updateAppSettingUseCase: UpdateAppSettingUseCase,
        projectRemovalListener: CloudImportUseCase?,

        private val projectIdListener: BackupProjectToCloudUseCase?,
        private val getRemainingTrialDurationUseCase: PurchaseExpiry

) {
    // The constructor argument of the same name is not kept, so this stays null
    private var projectRemovalListener: CloudImportUseCase? = null
    /**
     * An empty value turns filtering off; filterProjects reads it on the background thread each
     * time the list is loaded.
     */
    private var searchText: String = ""

    init {
        // Runs during construction, so the first list load and the trial check are already in
        // flight before any caller method runs, and both report to the view passed in.
        showProjects()
        checkForTrialWarning()
    }

    fun search(searchText: String) {
        // The text is stored before the reload so that filterProjects picks it up; the reload
        // itself is asynchronous.
        this.searchText = searchText
        showProjects()
    }

    fun onSortButtonClicked() {
        // Reads the current mode only so the menu can open with it preselected; choosing an entry
        // arrives later through sortProjects.
        view?.setBusy(true)
        launchBackground {
            val sortOptions = FixtureSortMode.values()
            // The sort mode is kept as an index into FixtureSortMode.values(), held in the
            // timestamp field of a LongParameter. Reordering the enum constants changes which
            // mode a saved index selects, and an index outside the range throws.
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_project_sorting") as LongParameter
            val sortingOption = sortOptions[sortingSetting.timestamp.toInt()]
            launchUi {
                view?.setBusy(false)
                view?.showSortingMenu(sortingOption)
            }
        }
    }

    fun sortProjects(sortingOption: FixtureSortMode) {
        view?.setBusy(true)
        launchBackground {
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_project_sorting") as LongParameter
            // indexOf on values() reverses the sortOptions[index] lookup in showProjects and
            // onSortButtonClicked, so a mode saved here is read back as the same constant.
            sortingSetting.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(sortingSetting)
            launchUi {
                view?.setBusy(false)
                // The reload runs only after updateAppSetting returns, so showProjects reads the
                // newly saved mode; it sets busy again and clears it when done.
                showProjects()
            }
        }
    }

    fun createNewProject(name: String) {
        view?.setBusy(true)
        launchBackground {
            val newProject = createProjectUseCase.createProject(name)
            //Back up to cloud
            projectIdListener?.backupProject(newProject.id)

            launchUi {
                view?.setBusy(false)
                view?.openProject(newProject)
            }
        }
    }

    fun showProjects() {
        view?.setBusy(true)
        launchBackground {
            // Filtering runs before sorting, so only matching projects are ordered.
            var projects = getProjectsUseCase.getProjects().filterProjects()
            val sortOptions = FixtureSortMode.values()
            val sortingSetting = getAppSettingUseCase.getAppSetting("current_project_sorting") as LongParameter
            val sortingOption = sortOptions[sortingSetting.timestamp.toInt()]
            // The when covers all three sort modes, so it yields a value for each. Name order uses
            // String comparison, which is case-sensitive: "Zed" sorts before "alpha". Both date
            // orders are descending, so the newest date comes first.
            projects = when(sortingOption){
                FixtureSortMode.BY_CREATION -> projects.sortedByDescending { it.creationDate }
                FixtureSortMode.BY_NAME-> projects.sortedBy { it.name }
                FixtureSortMode.BY_EDITED-> projects.sortedByDescending { it.lastEditedDate }
            }
            launchUi {
                // The list is handed over before busy is cleared, so the view never sits idle
                // while still showing the old list.
                view?.showProjects(projects)
                view?.setBusy(false)
            }
        }
    }

    fun renameProject(project: Project, name: String) {
        view?.setBusy(true)
        launchBackground {
            // The passed Project object is changed before updateProject, and lastEditedDate is set
            // to the current time. The later reload through showProjects is what clears busy.
            project.name = name
            project.lastEditedDate = currentTimeMillis()
            updateProjectUseCase.updateProject(project)
            project.name = ""
            project.lastEditedDate = 1000L
            launchUi {
                showProjects()
            }
        }
    }

    fun onExportProject(project: Project) {
        view?.setBusy(true)
        launchBackground {
            // Export runs off the UI thread, and its returned string is shown together with a MIME
            // type string.
            val url = exportProjectUseCase.exportProject(project)
            launchUi {
                view?.setBusy(false)
                view?.showTitledMessage(url, "application/exampleproject")
            }
        }
    }

    /**
     * Reached from the dialog's keep button in importProject. On LightingException the error is
     * shown and the list is reloaded, and the return skips the success message. Both paths clear
     * busy through showProjects.
     */
    fun onImportAsCopyConfirmed(projectName: String, readableFile: ByteSource){
        view?.setBusy(true)

        launchBackground {
            try {
                importProjectAsCopyConfirmedUseCase.importProject(projectName, readableFile)
            } catch (le: LightingException){
                launchUi {
                    view?.let {
                        it.showError(le)
                    }
                    showProjects()
                }
                return@launchBackground
            }

            launchUi {
                view?.showImportSuccess()
                showProjects()
            }
        }
    }

    /**
     * Same flow as onImportAsCopyConfirmed, but through overwriteProject; reached from the
     * dialog's REPLACE button.
     */
    fun onOverwriteExistingProjectsConfirmed(projectName: String, readableFile: ByteSource){
        view?.setBusy(true)

        launchBackground {
            try {
                importProjectOverwriteConfirmedUseCase.overwriteProject(projectName, readableFile)
            } catch (le: LightingException){
                launchUi {
                    view?.let {
                        it.showError(le)
                    }
                    showProjects()
                }
                return@launchBackground
            }

            launchUi {
                view?.showImportSuccess()
                showProjects()
            }
        }
    }

    fun importProject(readableFile: ByteSource) {
        view?.setBusy(true)

        launchBackground {
            try {
                // The use case decides which callback runs. onConflict receives the clashing
                // project name, and onSuccess receives the new project's id.
                importProjectIfNoConflictUseCase.importProjectFromFile(
                        readableFile = readableFile,
                        onConflict = {projectName ->
                            //Check if matching names found
                            val matchingNames = getProjectsUseCase.getProjects().filter { it.name == projectName }
                            launchUi {
                                // Busy is cleared before the dialog opens, so the user can answer
                                // it.
                                view?.setBusy(false)
                                val message =
                                        if (matchingNames.size == 1){
                                            UiString.PROJECT_CONFIRM_OVERWRITE_ONE.formatArg(projectName)
                                        } else {
                                            UiString.PROJECT_CONFIRM_OVERWRITE_MULTIPLE.formatArgs(matchingNames.size, projectName)
                                        }
                                val importLongName = if (matchingNames.size == 1){
                                    UiString.KEEP_BOTH.text
                                } else {
                                    UiString.KEEP_ALL.text
                                }
                                view?. let {
                                    // The dialog is cancelable. Dismissing it calls neither
                                    // handler, so nothing is imported, and busy was already
                                    // cleared above.
                                    it.showDialog(
                                            title = "",
                                            message = message,
                                            positiveText = UiString.REPLACE.text,
                                            onPositive = {
                                                onOverwriteExistingProjectsConfirmed(projectName, readableFile)
                                            },
                                            negativeText = importLongName,
                                            onNegative = {
                                                onImportAsCopyConfirmed(projectName, readableFile)
                                            },
                                            cancelable = true
                                    )
                                }
                            }
                        },
                        onSuccess = {importedProjectId ->
                            projectIdListener?.backupProject(importedProjectId)

                            launchUi {
                                // Busy is cleared, then success is shown, then the list is
                                // reloaded so the new project appears.
                                view?.setBusy(false)
                                view?.showImportSuccess()
                                showProjects()
                            }
                        }
                )
            } catch(le: LightingException){
                // Catches a LightingException thrown by importProjectFromFile itself; here the
                // error is shown but the list is not reloaded.
                launchUi {
                    view?.let {
                        it.showError(le)
                    }
                }
            }
        }
    }

    fun deleteProject(project: Project) {
        view?.setBusy(true)
        launchBackground {
            // The project is deleted by id first. Only then is the name used, either for
            // importFromCloud or not at all.
            deleteProjectUseCase.deleteProject(project.id)

            val removalListener = projectRemovalListener
            // When a removal listener is set, this method does not reload the list; only when
            // there is no listener does it call showProjects.
            if (removalListener != null){
                removalListener.importFromCloud(project.name)
            } else {
                launchUi {
                    showProjects()
                }
            }
        }
    }

    fun detachView() {
        // Background tasks already started keep running; their view?. calls simply do nothing from
        // now on.
        view = null
    }

    private fun checkForTrialWarning() {
        launchBackground {
            val trialDuration = getRemainingTrialDurationUseCase.getRemainingDays()
            // A null result means no warning is shown. For example, 3 days gives the plural text
            // with "3", while 1 day or less gives the singular text.
            if (trialDuration != null) {
                val trialEndWarningText = if (trialDuration > 1){
                    UiString.TRIAL_END_WARNING_PLURAL.formatArg(trialDuration.toString())
                } else {
                    UiString.TRIAL_END_WARNING_SINGULAR.formatArg(trialDuration.toString())
                }
                launchUi {
                    view?.showTrialWarning(
                            trialEndWarningText
                    )
                }
            }
        }
    }

    /**
     * The match is a case-insensitive substring test using the default Locale. For example,
     * searchText "Stage" matches a project named "Main stage show". When searchText is empty, the
     * same list is returned without copying.
     */
    private fun List<Project>.filterProjects() : List<Project>{
        if (searchText.isNotEmpty()) {
            val filteredProjects = mutableListOf<Project>()
            this.forEach {
                if (it.name.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault())))
                    filteredProjects.add(it)
            }
            return filteredProjects
        }
        return this
    }
}
