/*
 * Supplies ScenesFragment with a project presenter. The Builder gathers a ProjectModule and an
 * AppComponent2, and build() checks both. Each inject() pulls fifteen scene, settings, export and
 * cloud-backup collaborators from AppComponent2 and hands them to provideProjectPresenter.
 */
package app.di;

import app.inject.rating.ScenesFragment;
import dagger.internal.Preconditions;

/**
 * Injects ScenesFragment. The presenter is made through ProjectModule, which carries the view and
 * the project id, from the use cases of the AppComponent2 given to the builder.
 */
public final class DaggerProjectComponent implements ProjectComponent {
  /**
   * Final and shared by every inject, so the same module instance produces each presenter.
   */
  private final ProjectModule projectModule;

  private final AppComponent2 appComponent;

  private DaggerProjectComponent(ProjectModule projectModule, AppComponent2 appComponent) {
    this.projectModule = projectModule;
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ScenesFragment fragment) {
    // Two import use cases, getImportSceneUseCase and getImportSceneUseCase2, fill the fourth and
    // sixth slots. Position alone pairs each argument with its parameter, so any reordering must
    // follow the module method's signature. A new presenter results from every call.
    fragment.presenter = projectModule.provideProjectPresenter(
        appComponent.getGetScenesUseCase(),
        appComponent.getGetProjectUseCase(),
        appComponent.getCreateSceneUseCase(),
        appComponent.getImportSceneUseCase(),
        appComponent.getOverwriteSceneUseCase(),
        appComponent.getImportSceneUseCase2(),
        appComponent.getGetAppSettingUseCase(),
        appComponent.getSceneFixtureFilter(),
        appComponent.getGetGroupsForSceneUseCase(),
        appComponent.getUpdateSceneUseCase(),
        appComponent.getDeleteSceneUseCase(),
        appComponent.getUpdateAppSettingUseCase(),
        appComponent.getExportSceneUseCase(),
        appComponent.getBackupSceneToCloudUseCase(),
        appComponent.getBackupProjectToCloudUseCase());
  }

  public static final class Builder {
    private ProjectModule projectModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder projectModule(ProjectModule projectModule) {
      // Null throws NullPointerException here rather than at build().
      this.projectModule = Preconditions.checkNotNull(projectModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ProjectComponent build() {
      // Throws IllegalStateException when either setter was skipped.
      Preconditions.checkBuilderRequirement(projectModule, ProjectModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerProjectComponent(projectModule, appComponent);
    }
  }
}
