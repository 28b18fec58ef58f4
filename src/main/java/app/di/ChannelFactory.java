/*
 * Produces a SetSceneLevelUseCase from a GetSceneUseCase and an UpdateSceneUseCase through
 * ApplicationModule.provideSceneSelectionUseCase; the static method keeps no state and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import app.domain.scene.GetSceneUseCase;
import app.domain.scene.SetSceneLevelUseCase;
import app.domain.scene.UpdateSceneUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChannelFactory {

  public static SetSceneLevelUseCase provideSceneSelectionUseCase(ApplicationModule module,
      GetSceneUseCase getSceneUseCase, UpdateSceneUseCase updateSceneUseCase) {
    SetSceneLevelUseCase result = module.provideSceneSelectionUseCase(getSceneUseCase, updateSceneUseCase);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
