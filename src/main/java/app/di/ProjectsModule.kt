/*
 * Supplies the ProjectsPresenter for the project list view. It wires in use cases for listing,
 * creating, updating, deleting, exporting and three kinds of import, along with app settings and
 * remaining trial time. Only the view comes from the module itself, and everything else is
 * resolved by Dagger.
 */
package app.di

import app.domain.project.CreateProjectUseCase
import app.domain.project.DeleteProjectUseCase
import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.project.ImportProjectUseCase
import app.domain.project.OverwriteProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.project.ValidateAndImportProjectUseCase
import app.presets.list.PresetListView
import app.presets.list.ProjectsPresenter
import app.purchase.expiry.PurchaseExpiry
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import dagger.Module
import dagger.Provides

@Module
class ProjectsModule(private val view: PresetListView) {

    /**
     * The three import-related parameters have different types, so Dagger resolves each one
     * separately even though their roles are close.
     */
    @Provides
    fun providePresenter(
        getProjectsUseCase: GetProjectsUseCase,
        createProjectUseCase: CreateProjectUseCase,
        updateProjectUseCase: UpdateProjectUseCase,
        deleteProjectUseCase: DeleteProjectUseCase,
        exportProjectUseCase: ExportProjectUseCase,
        importProjectAsCopyConfirmedUseCase: ImportProjectUseCase,
        importProjectIfNoConflictUseCase: ValidateAndImportProjectUseCase,
        importProjectOverwriteConfirmedUseCase: OverwriteProjectUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getRemainingTrialDurationUseCase: PurchaseExpiry,
    ): ProjectsPresenter {
        // The arguments are positional. The two null literals fill the constructor slots between
        // updateAppSettingUseCase and getRemainingTrialDurationUseCase, so those constructor
        // parameters must accept null. Because nothing is requested for them, the component does
        // not need bindings for them.
        return ProjectsPresenter(
            view,
            getProjectsUseCase,
            createProjectUseCase,
            updateProjectUseCase,
            deleteProjectUseCase,
            exportProjectUseCase,
            importProjectAsCopyConfirmedUseCase,
            importProjectIfNoConflictUseCase,
            importProjectOverwriteConfirmedUseCase,
            getAppSettingUseCase,
            updateAppSettingUseCase,
            null,
            null,
            getRemainingTrialDurationUseCase,
        )
    }
}
