/*
 * Builds the object that gives ProjectsFragment its ProjectsPresenter. The Builder collects a
 * ProjectsModule and an AppComponent2 and rejects values that are null or were never set. It then
 * constructs the component, whose initialize step creates one pass-through provider per
 * dependency. Each pass-through provider asks the AppComponent2 for one use case or PurchaseExpiry
 * and rejects null. A DoubleCheck-wrapped lambda hands all eleven results, in a fixed order, to
 * ProjectsModule.providePresenter. The presenter is built on the first successful inject() and
 * reused for every later fragment this component injects.
 */
package app.di;

import com.syrivel.stellar.presentation.ui.projects.ProjectsFragment;
import com.syrivel.stellar.presentation.ui.projects.ProjectsFragmentMembersInjector;

import app.domain.project.CreateProjectUseCase;
import app.domain.project.DeleteProjectUseCase;
import app.domain.project.ExportProjectUseCase;
import app.domain.project.GetProjectsUseCase;
import app.domain.project.ImportProjectUseCase;
import app.domain.project.OverwriteProjectUseCase;
import app.domain.project.UpdateProjectUseCase;
import app.domain.project.ValidateAndImportProjectUseCase;
import app.purchase.expiry.PurchaseExpiry;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.presets.list.ProjectsPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injects ProjectsFragment. The AppComponent2 is not stored as a field. It lives on only inside the
 * nested providers, which call it on every get(). Only presenterProvider caches its instance.
 */
public final class ProjectsComponent2 implements ProjectsComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() that returns normally stores the presenter and
   * every later inject() hands out that same object. A get() that throws stores nothing, and the
   * next call tries again.
   */
  private Provider<ProjectsPresenter> presenterProvider;

  /**
   * This and the ten provider fields below are each read once per presenter build attempt, as the
   * arguments to providePresenter.
   */
  private Provider<GetProjectsUseCase> getProjectsUseCaseProvider;

  private Provider<CreateProjectUseCase> createProjectUseCaseProvider;

  private Provider<UpdateProjectUseCase> updateProjectUseCaseProvider;

  private Provider<DeleteProjectUseCase> deleteProjectUseCaseProvider;

  private Provider<ExportProjectUseCase> exportProjectUseCaseProvider;

  private Provider<ImportProjectUseCase> importProjectUseCaseProvider;

  private Provider<ValidateAndImportProjectUseCase> validateAndImportProjectUseCaseProvider;

  private Provider<OverwriteProjectUseCase> overwriteProjectUseCaseProvider;

  private Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider;

  private Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider;

  private Provider<PurchaseExpiry> purchaseExpiryProvider;

  /**
   * Private, so only Builder.build() creates a component, and only after both arguments passed the
   * null and presence checks.
   */
  private ProjectsComponent2(
      ProjectsModule projectsModuleParam,
      AppComponent2 coreComponentParam
      ) {

    // All wiring finishes before the constructor returns, so inject() may be called as soon as
    // build() hands the component back.
    initialize(projectsModuleParam, coreComponentParam);

  }

  /**
   * Each call gives a new, empty Builder; both setters must run before build() or it throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter provider reads the other provider fields when it first builds the presenter.
   */
  private void initialize(
          final ProjectsModule projectsModuleParam,
          final AppComponent2 coreComponentParam
          ) {
    // Creating these providers makes no AppComponent2 calls. Lookups start when the presenter is
    // first built.
    this.getProjectsUseCaseProvider = new GetProjectsUseCaseProvider(coreComponentParam);
    this.createProjectUseCaseProvider = new CreateProjectUseCaseProvider(coreComponentParam);
    this.updateProjectUseCaseProvider = new UpdateProjectUseCaseProvider(coreComponentParam);
    this.deleteProjectUseCaseProvider = new DeleteProjectUseCaseProvider(coreComponentParam);
    this.exportProjectUseCaseProvider = new ExportProjectUseCaseProvider(coreComponentParam);
    this.importProjectUseCaseProvider = new ImportProjectUseCaseProvider(coreComponentParam);
    this.validateAndImportProjectUseCaseProvider = new ValidateAndImportProjectUseCaseProvider(coreComponentParam);
    this.overwriteProjectUseCaseProvider = new OverwriteProjectUseCaseProvider(coreComponentParam);
    this.getAppSettingUseCaseProvider = new GetAppSettingUseCaseProvider(coreComponentParam);
    this.updateAppSettingUseCaseProvider = new UpdateAppSettingUseCaseProvider(coreComponentParam);
    this.purchaseExpiryProvider = new PurchaseExpiryProvider(coreComponentParam);
    // Java evaluates the providePresenter arguments left to right. For example, if the fourth
    // lookup (DeleteProjectUseCase) returns null, the first three lookups have already run and the
    // last seven never run. Nothing is cached, so the next inject() repeats every lookup from the
    // start.
    this.presenterProvider =
        DoubleCheck.provider(
            () -> projectsModuleParam.providePresenter(
                this.getProjectsUseCaseProvider.get(),
                this.createProjectUseCaseProvider.get(),
                this.updateProjectUseCaseProvider.get(),
                this.deleteProjectUseCaseProvider.get(),
                this.exportProjectUseCaseProvider.get(),
                this.importProjectUseCaseProvider.get(),
                this.validateAndImportProjectUseCaseProvider.get(),
                this.overwriteProjectUseCaseProvider.get(),
                this.getAppSettingUseCaseProvider.get(),
                this.updateAppSettingUseCaseProvider.get(),
                this.purchaseExpiryProvider.get()));
  }

  /**
   * The fragment is filled in place; the instance returned by injectProjectsFragment is discarded.
   */
  @Override
  public void inject(ProjectsFragment target) {
    injectProjectsFragment(target);
  }

  private ProjectsFragment injectProjectsFragment(ProjectsFragment instance) {
    // The first call builds the presenter and pulls each use case and PurchaseExpiry from the
    // AppComponent2. A null from any of them throws a NullPointerException here.
    ProjectsFragmentMembersInjector.injectProjectsPresenter(instance, presenterProvider.get());
    // Returns the same object that was passed in, now holding the presenter.
    return instance;
  }

  /**
   * Collects the two required inputs. The setters may be called in any order and each returns this
   * for chaining.
   */
  public static final class Builder {
    /**
     * Stays null until setProjectsModule is called; build() checks it.
     */
    private ProjectsModule projectsModule;

    private AppComponent2 coreComponent;

    private Builder() {}

    /**
     * Rejects a null argument at once with a NullPointerException, so a bad value fails at the
     * call site rather than at build(). Calling it again replaces the earlier module.
     */
    public Builder setProjectsModule(ProjectsModule projectsModule) {
      this.projectsModule = (ProjectsModule) Preconditions.checkNotNull(projectsModule);
      return this;
    }

    public Builder setCoreComponent(AppComponent2 coreComponent) {
      // Same null rule as setProjectsModule. The stored AppComponent2 is later handed to every
      // nested provider.
      this.coreComponent = (AppComponent2) Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Throws an IllegalStateException naming the missing class. The builder keeps its values, so a
     * repeated build() gives another independent component on the same module and AppComponent2.
     */
    public ProjectsComponent build() {
      // The module is checked first. If neither setter was called, the exception names
      // ProjectsModule, not AppComponent2.
      Preconditions.checkBuilderRequirement(projectsModule, ProjectsModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);

      return new ProjectsComponent2(
          projectsModule, coreComponent);
    }
  }


  /**
   * This and the following nested providers share one shape. They call the AppComponent2 accessor
   * on every get() without caching, and turn a null result into a NullPointerException with a
   * fixed message.
   */
  private static class GetProjectsUseCaseProvider implements Provider<GetProjectsUseCase> {
    private final AppComponent2 component;

    GetProjectsUseCaseProvider(AppComponent2 component) {
      // Only initialize creates these providers, passing the AppComponent2 that build() already
      // checked for null.
      this.component = component;
    }

    @Override
    public GetProjectsUseCase get() {
      // Supplies the first argument to providePresenter.
      GetProjectsUseCase getProjectsUseCase = component.getGetProjectsUseCase();
      Preconditions.checkNotNull(getProjectsUseCase, "Cannot return null from a non-@Nullable component method");
      return getProjectsUseCase;
    }
  }

  private static class CreateProjectUseCaseProvider implements Provider<CreateProjectUseCase> {
    private final AppComponent2 component;

    CreateProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CreateProjectUseCase get() {
      // Supplies the second argument to providePresenter. It is fetched only after the first
      // lookup returned non-null.
      CreateProjectUseCase createProjectUseCase = component.getCreateProjectUseCase();
      Preconditions.checkNotNull(createProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return createProjectUseCase;
    }
  }

  private static class UpdateProjectUseCaseProvider implements Provider<UpdateProjectUseCase> {
    private final AppComponent2 component;

    UpdateProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateProjectUseCase get() {
      // Supplies the third argument to providePresenter.
      UpdateProjectUseCase updateProjectUseCase = component.getUpdateProjectUseCase();
      Preconditions.checkNotNull(updateProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return updateProjectUseCase;
    }
  }

  private static class DeleteProjectUseCaseProvider implements Provider<DeleteProjectUseCase> {
    private final AppComponent2 component;

    DeleteProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public DeleteProjectUseCase get() {
      // Supplies the fourth argument to providePresenter. It runs only after the first three
      // lookups returned non-null.
      DeleteProjectUseCase deleteProjectUseCase = component.getDeleteProjectUseCase();
      Preconditions.checkNotNull(deleteProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return deleteProjectUseCase;
    }
  }

  private static class ExportProjectUseCaseProvider implements Provider<ExportProjectUseCase> {
    private final AppComponent2 component;

    ExportProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ExportProjectUseCase get() {
      // Supplies the fifth argument to providePresenter.
      ExportProjectUseCase exportProjectUseCase = component.getExportProjectUseCase();
      Preconditions.checkNotNull(exportProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return exportProjectUseCase;
    }
  }

  private static class ImportProjectUseCaseProvider implements Provider<ImportProjectUseCase> {
    private final AppComponent2 component;

    ImportProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ImportProjectUseCase get() {
      // Supplies the sixth argument to providePresenter.
      ImportProjectUseCase importProjectUseCase = component.getImportProjectUseCase();
      Preconditions.checkNotNull(importProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return importProjectUseCase;
    }
  }

  private static class ValidateAndImportProjectUseCaseProvider implements Provider<ValidateAndImportProjectUseCase> {
    private final AppComponent2 component;

    ValidateAndImportProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ValidateAndImportProjectUseCase get() {
      // Supplies the seventh argument to providePresenter, right after ImportProjectUseCase.
      ValidateAndImportProjectUseCase validateAndImportProjectUseCase =
              component.getValidateAndImportProjectUseCase();
      Preconditions.checkNotNull(validateAndImportProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return validateAndImportProjectUseCase;
    }
  }

  private static class OverwriteProjectUseCaseProvider implements Provider<OverwriteProjectUseCase> {
    private final AppComponent2 component;

    OverwriteProjectUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public OverwriteProjectUseCase get() {
      // Supplies the eighth argument to providePresenter.
      OverwriteProjectUseCase overwriteProjectUseCase = component.getOverwriteProjectUseCase();
      Preconditions.checkNotNull(overwriteProjectUseCase, "Cannot return null from a non-@Nullable component method");
      return overwriteProjectUseCase;
    }
  }

  private static class GetAppSettingUseCaseProvider implements Provider<GetAppSettingUseCase> {
    private final AppComponent2 component;

    GetAppSettingUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GetAppSettingUseCase get() {
      // Supplies the ninth argument to providePresenter.
      GetAppSettingUseCase getAppSettingUseCase = component.getGetAppSettingUseCase();
      Preconditions.checkNotNull(getAppSettingUseCase, "Cannot return null from a non-@Nullable component method");
      return getAppSettingUseCase;
    }
  }

  private static class UpdateAppSettingUseCaseProvider implements Provider<UpdateAppSettingUseCase> {
    private final AppComponent2 component;

    UpdateAppSettingUseCaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UpdateAppSettingUseCase get() {
      // Supplies the tenth argument to providePresenter.
      UpdateAppSettingUseCase updateAppSettingUseCase = component.getUpdateAppSettingUseCase();
      Preconditions.checkNotNull(updateAppSettingUseCase, "Cannot return null from a non-@Nullable component method");
      return updateAppSettingUseCase;
    }
  }

  private static class PurchaseExpiryProvider implements Provider<PurchaseExpiry> {
    private final AppComponent2 component;

    PurchaseExpiryProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PurchaseExpiry get() {
      // Supplies the last (eleventh) argument to providePresenter. It is fetched only when all ten
      // use-case lookups before it returned non-null.
      PurchaseExpiry purchaseExpiry = component.getPurchaseExpiry();
      Preconditions.checkNotNull(purchaseExpiry, "Cannot return null from a non-@Nullable component method");
      return purchaseExpiry;
    }
  }
}
