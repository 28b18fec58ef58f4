package app.di;

import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.domain.group.RemoveGroupUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideInteractorFactory implements Provider {
  /**
   * Passes both use cases to the module unchanged. A null from the module throws
   * NullPointerException here instead of being injected.
   */
  public static UpdateColorControllableUseCase provideInteractor(
      ApplicationModule module, UpdateFixtureUseCase updateFixtureUseCase, RemoveGroupUseCase updateGroupUseCase) {
    return Preconditions.checkNotNull(
        module.provideUpdateColorControllableUseCase(updateFixtureUseCase, updateGroupUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
