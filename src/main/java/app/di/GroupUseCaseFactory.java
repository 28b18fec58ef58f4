/*
 * Yields a DeleteColorInformationForColorControllableUseCase that the module builds from a
 * color-information getter and a color-information deleter. get() resolves both providers in that
 * order and passes them to the static provideGroupUseCase. Callers can also call that method
 * directly with objects they have already resolved. Nothing built is cached here, so each get()
 * triggers a new module call.
 */
package app.di;

import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.DeleteColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupUseCaseFactory implements Provider {
  private final ApplicationModule module;

  private final Provider<GetColorInformationForColorControllableUseCase> groupStore;

  private final Provider<DeleteColorInformationUseCase> groupSource;

  public GroupUseCaseFactory(ApplicationModule module,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<DeleteColorInformationUseCase> groupSource) {
    this.module = module;
    this.groupStore = groupStore;
    this.groupSource = groupSource;
  }

  public static GroupUseCaseFactory create(ApplicationModule module,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<DeleteColorInformationUseCase> groupSource) {
    return new GroupUseCaseFactory(module, groupStore, groupSource);
  }

  /**
   * The module method called is provideDeleteColorInformationUseCase, not a method named after
   * this factory. Renaming either side means updating this call as well. A null result throws a
   * NullPointerException with the message below.
   */
  public static DeleteColorInformationForColorControllableUseCase provideGroupUseCase(
      ApplicationModule module, GetColorInformationForColorControllableUseCase groupStore,
      DeleteColorInformationUseCase groupSource) {
    DeleteColorInformationForColorControllableUseCase deleteColorInformationForColorControllableUseCase = module.provideDeleteColorInformationUseCase(groupStore, groupSource);
    Preconditions.checkNotNull(deleteColorInformationForColorControllableUseCase, "Cannot return null from a non-@Nullable @Provides method");
    return deleteColorInformationForColorControllableUseCase;
  }

  @Override
  public DeleteColorInformationForColorControllableUseCase get() {
    return provideGroupUseCase(module, groupStore.get(), groupSource.get());
  }
}
