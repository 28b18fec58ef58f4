/*
 * Holds only a static method, which builds an UpdateColorControllableUseCase through
 * ApplicationModule.provideUpdateColorControllableUseCase from a fixture updater and a group
 * updater, rejecting a null result with NullPointerException.
 */
package app.di;

import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.domain.group.UpdateGroupUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideInteractorFactory {
  public static UpdateColorControllableUseCase provideInteractor(
      ApplicationModule module, UpdateFixtureUseCase updateFixtureUseCase, UpdateGroupUseCase updateGroupUseCase) {
    return Preconditions.checkNotNull(
        module.provideUpdateColorControllableUseCase(updateFixtureUseCase, updateGroupUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
