/*
 * Builds a DeleteProjectUseCase through ApplicationModule.provideDeleteSceneAndGroupsUseCase from
 * a LayerStore, a GetScenesUseCase and a DeleteSceneUseCase. The parameters named getLayersUseCase
 * and deleteLayerUseCase carry those scene use cases, and a null result throws
 * NullPointerException.
 */
package app.di;

import app.domain.project.DeleteProjectUseCase;
import app.domain.scene.DeleteSceneUseCase;
import app.domain.scene.GetScenesUseCase;
import app.store.LayerStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseFactory {

  public static DeleteProjectUseCase provideDeleteSceneAndGroupsUseCase(ApplicationModule module,
      LayerStore layerStore, GetScenesUseCase getLayersUseCase, DeleteSceneUseCase deleteLayerUseCase) {
    DeleteProjectUseCase result = module.provideDeleteSceneAndGroupsUseCase(layerStore, getLayersUseCase, deleteLayerUseCase);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
