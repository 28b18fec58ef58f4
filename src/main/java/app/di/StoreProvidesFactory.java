/*
 * Holds only the static provideStore, which asks ApplicationModule.provideLiveSyncUpdateUseCase
 * for a StartSceneSync built from a NetworkService, an UpdateSceneUseCase and a GetSceneUseCase.
 * It throws NullPointerException if the module returns null.
 */
package app.di;

import app.io.service.NetworkService;
import app.livesync.commands.StartSceneSync;
import app.domain.scene.GetSceneUseCase;
import app.domain.scene.UpdateSceneUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreProvidesFactory {
  public static StartSceneSync provideStore(ApplicationModule instance,
      NetworkService networkService, UpdateSceneUseCase updateSceneUseCase,
      GetSceneUseCase getSceneUseCase) {
    return Preconditions.checkNotNull(instance.provideLiveSyncUpdateUseCase(networkService, updateSceneUseCase, getSceneUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
