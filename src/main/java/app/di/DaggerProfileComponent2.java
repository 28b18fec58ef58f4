/*
 * Builds LiveSyncFragment's presenter by asking SceneModule2.provideSceneController, feeding it
 * fifteen scene, project and connection collaborators read from AppComponent2. The Builder must
 * receive both objects before build() constructs the component.
 */
package app.di;

import app.inject.print.LiveSyncFragment;
import dagger.internal.Preconditions;

/**
 * Injects LiveSyncFragment. The presenter is made through SceneModule2 from the use cases of the
 * AppComponent2 given to the builder, anew on every inject.
 */
public final class DaggerProfileComponent2 implements ProfileComponent2 {
  /**
   * Both fields are final and set only by the constructor, which build() reaches only after
   * checking that neither is null.
   */
  private final SceneModule2 sceneModule2;

  private final AppComponent2 appComponent;

  private DaggerProfileComponent2(SceneModule2 sceneModule2, AppComponent2 appComponent) {
    this.sceneModule2 = sceneModule2;
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LiveSyncFragment fragment) {
    // No caching sits between inject and the module, so each call re-reads every getter and makes
    // a new presenter. Arguments bind by position to provideSceneController's parameters, and the
    // add and remove listener pairs sit at opposite ends of the list.
    fragment.presenter = sceneModule2.provideSceneController(
        appComponent.getWaitForCurrentSceneUseCase(),
        appComponent.getGetCurrentSceneUseCase(),
        appComponent.getAddConnectionListener(),
        appComponent.getAddSceneListener(),
        appComponent.getStartSceneSync(),
        appComponent.getFindSceneUseCase(),
        appComponent.getGetSceneUseCase(),
        appComponent.getUpdateSceneUseCase(),
        appComponent.getDeleteSceneUseCase(),
        appComponent.getSelectSceneUseCase(),
        appComponent.getGetProjectsUseCase(),
        appComponent.getCreateProjectUseCase(),
        appComponent.getCreateSceneUseCase(),
        appComponent.getRemoveConnectionListener(),
        appComponent.getRemoveSceneListener());
  }

  public static final class Builder {
    private SceneModule2 sceneModule2;

    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder sceneModule(SceneModule2 sceneModule2) {
      // Rejects null with NullPointerException; a second call replaces the stored module.
      this.sceneModule2 = Preconditions.checkNotNull(sceneModule2);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ProfileComponent2 build() {
      Preconditions.checkBuilderRequirement(sceneModule2, SceneModule2.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerProfileComponent2(sceneModule2, appComponent);
    }
  }
}
