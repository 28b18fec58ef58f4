/*
 * Obtains a FavoriteImporter from FixtureSensorModule.provideFixtureSensorController, passing a
 * FixtureSensorControllerImpl, a FakeSensorReadingsSource and a GetCurrentSceneUseCase straight
 * through.
 */
package app.di;

import app.demo.light.FakeSensorReadingsSource;
import app.domain.scene.GetCurrentSceneUseCase;
import app.io.service.FavoriteImporter;
import app.lightcontrol.FixtureSensorControllerImpl;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceFactory {

  public static FavoriteImporter provideFavoriteImporter(FixtureSensorModule module,
      FixtureSensorControllerImpl fixtureSensorControllerImpl,
      FakeSensorReadingsSource fakeSensorValues, GetCurrentSceneUseCase getCurrentSceneUseCase) {
    FavoriteImporter result = module.provideFixtureSensorController(fixtureSensorControllerImpl, fakeSensorValues, getCurrentSceneUseCase);
    // A null result from the module ends here with a NullPointerException carrying the
    // non-@Nullable message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
