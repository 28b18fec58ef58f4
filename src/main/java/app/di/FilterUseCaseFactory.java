/*
 * Has only a static method, which passes an already-resolved fixture controller, fixture lookup
 * for color controllables and fixture updater to the module's provideBlinkUseCase. No instance or
 * Provider is involved, so callers must resolve each dependency themselves.
 */
package app.di;

import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.io.service.FixtureController;
import dagger.internal.Preconditions;

public final class FilterUseCaseFactory {
  public static BlinkUseCase provideFilterUseCase(ApplicationModule module,
      FixtureController fixtureController,
      GetFixturesForColorControllablesUseCase fixturesForColorControllables,
      UpdateFixtureUseCase updateFixtureUseCase) {
    BlinkUseCase blinkUseCase = module.provideBlinkUseCase(fixtureController, fixturesForColorControllables, updateFixtureUseCase);
    Preconditions.checkNotNull(blinkUseCase, "Cannot return null from a non-@Nullable @Provides method");
    return blinkUseCase;
  }
}
