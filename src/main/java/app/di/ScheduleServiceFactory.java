/*
 * Builds a GetCyreTiaForGroupUseCase without any instance state. The single static method passes
 * the three already-resolved collaborators straight to the module and throws a
 * NullPointerException if the module returns null. There are no Provider fields, so callers must
 * resolve those inputs themselves.
 */
package app.di;

import app.domain.cyretia.GetCyreTiaAreEqualUseCase;
import app.domain.cyretia.GetCyreTiaForGroupUseCase;
import app.domain.cyretia.GetCyreTiaUseCase;
import app.fixture.usecase.GroupSelectedFixtureProvider;
import dagger.internal.Preconditions;

/**
 * Static only. It combines the selected-fixture provider, the settings getter and the equality
 * check into GetCyreTiaForGroupUseCase through provideCyreTiaAreEqualUseCase.
 */
public final class ScheduleServiceFactory {
  public static GetCyreTiaForGroupUseCase provideScheduleService(ApplicationModule module,
      GroupSelectedFixtureProvider groupSelectedFixtureProvider,
      GetCyreTiaUseCase getCyreTiaUseCase,
      GetCyreTiaAreEqualUseCase getCyreTiaAreEqualUseCase) {
    // The module method's name mentions equality, but it returns the group use case. When editing,
    // identify it by its return type, not by its name.
    GetCyreTiaForGroupUseCase getCyreTiaForGroupUseCase = module.provideCyreTiaAreEqualUseCase(groupSelectedFixtureProvider, getCyreTiaUseCase, getCyreTiaAreEqualUseCase);
    Preconditions.checkNotNull(getCyreTiaForGroupUseCase, "Cannot return null from a non-@Nullable @Provides method");
    return getCyreTiaForGroupUseCase;
  }
}
