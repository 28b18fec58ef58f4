/*
 * Has only a static method, which turns a SceneRepository into a WaitForCurrentSceneUseCase
 * through the module's provideGetSceneForSyncUseCase. It throws a NullPointerException if the
 * module returns null.
 */
package app.di;

import app.domain.scene.WaitForCurrentSceneUseCase;
import app.store.SceneRepository;
import dagger.internal.Preconditions;

public final class LocationMapperFactory {
  public static WaitForCurrentSceneUseCase provideLocationMapper(ApplicationModule module,
      SceneRepository sceneRepository) {
    WaitForCurrentSceneUseCase waitForCurrentSceneUseCase = module.provideGetSceneForSyncUseCase(sceneRepository);
    Preconditions.checkNotNull(waitForCurrentSceneUseCase, "Cannot return null from a non-@Nullable @Provides method");
    return waitForCurrentSceneUseCase;
  }
}
