/*
 * Obtains an OverwriteProjectUseCase from ApplicationModule.provideDeleteProjectUseCase, passing
 * the serializer, the GetProjectsUseCase and the DeleteProjectUseCase in that order. It throws
 * NullPointerException if the module returns null.
 */
package app.di;

import app.io.service.ProjectFileSerializer;
import app.domain.project.DeleteProjectUseCase;
import app.domain.project.GetProjectsUseCase;
import app.domain.project.OverwriteProjectUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUseCaseFactory {
  public static OverwriteProjectUseCase provideUseCase(
      ApplicationModule module,
      ProjectFileSerializer repository,
      GetProjectsUseCase subscription,
      DeleteProjectUseCase observer) {
    return Preconditions.checkNotNull(
        module.provideDeleteProjectUseCase(repository, subscription, observer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
