/*
 * Creates an AddColorControllablesToGroupUseCase by giving an AddFixtureToGroupUseCase, a
 * GroupSelectedFixtureProvider and a DeleteGroupUseCase to ApplicationModule.provideGroupUseCase.
 * The class is stateless and exposes only this static method, which throws NullPointerException if
 * the module returns null.
 */
package app.di;

import app.domain.group.AddColorControllablesToGroupUseCase;
import app.domain.group.AddFixtureToGroupUseCase;
import app.domain.group.DeleteGroupUseCase;
import app.fixture.usecase.GroupSelectedFixtureProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory {

  public static AddColorControllablesToGroupUseCase provideGroupUseCase(ApplicationModule module,
      AddFixtureToGroupUseCase addFixtureToGroupUseCase,
      GroupSelectedFixtureProvider groupSelectedFixtureProvider,
      DeleteGroupUseCase deleteGroupUseCase) {
    AddColorControllablesToGroupUseCase result = module.provideGroupUseCase(addFixtureToGroupUseCase, groupSelectedFixtureProvider, deleteGroupUseCase);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
