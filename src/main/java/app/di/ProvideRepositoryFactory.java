/*
 * Builds a FixturesDeactivator through ApplicationModule.provideFixtureSelectionUpdateUseCase,
 * forwarding its four dependencies in the order they are received. A null from the module becomes
 * a NullPointerException carrying the non-@Nullable message. There is no instance form, so callers
 * use the static method.
 */
package app.di;

import app.store.SelectionStore;
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase;
import app.fixture.usecase.FixturesDeactivator;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.domain.group.RemoveFixtureFromGroupUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRepositoryFactory {
  public static FixturesDeactivator provideRepository(
      ApplicationModule module,
      SetColorControllablesEnabledUseCase useCase,
      RemoveFixtureFromGroupUseCase executor,
      UpdateFixtureUseCase updateFixtureUseCase,
      SelectionStore selectionStore) {
    return Preconditions.checkNotNull(
        module.provideFixtureSelectionUpdateUseCase(useCase, executor, updateFixtureUseCase, selectionStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
