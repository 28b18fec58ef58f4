/*
 * Builds a ControlSceneUseCase by handing three already-built collaborators to
 * ApplicationModule.provideColorControllableControlUseCase and rejecting a null result. The class
 * holds no state and offers only this static entry point, so callers must supply every argument
 * themselves.
 */
package app.di;

import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.ControlSceneUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.fixture.usecase.UnassignedFixtureProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheFactory2 {

  public static ControlSceneUseCase provideColorControllableControlUseCase(
      ApplicationModule module,
      ControlColorControllablesUseCase controlColorControllablesUseCase, UnassignedFixtureProvider unassignedFixtureProvider,
      GetGroupsForSceneUseCase getGroupsForSceneUseCase) {
    ControlSceneUseCase result = module.provideColorControllableControlUseCase(controlColorControllablesUseCase, unassignedFixtureProvider, getGroupsForSceneUseCase);
    // If the module returns null, this throws NullPointerException, so a caller never receives
    // null.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
