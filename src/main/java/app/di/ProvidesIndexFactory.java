/*
 * get() resolves the SceneRepository and passes it to the static provideIndex. provideIndex calls
 * ApplicationModule.provideGetSceneOrNullUseCase and returns its result as a
 * GetCurrentSceneUseCase.
 */
package app.di;

import app.domain.scene.GetCurrentSceneUseCase;
import app.store.SceneRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GetCurrentSceneUseCase from a SceneRepository through the ApplicationModule. A new one is
 * created on every get() unless a memoizing provider wraps this factory.
 */
public final class ProvidesIndexFactory implements Provider {
  private final ApplicationModule appModule;

  private final Provider<SceneRepository> sceneRepositoryProvider;

  public ProvidesIndexFactory(ApplicationModule appModule,
      Provider<SceneRepository> sceneRepositoryProvider) {
    this.appModule = appModule;
    this.sceneRepositoryProvider = sceneRepositoryProvider;
  }

  public static ProvidesIndexFactory create(ApplicationModule appModule,
      Provider<SceneRepository> sceneRepositoryProvider) {
    return new ProvidesIndexFactory(appModule, sceneRepositoryProvider);
  }

  public static GetCurrentSceneUseCase provideIndex(ApplicationModule instance,
      SceneRepository sceneRepository) {
    // A null result turns into a NullPointerException, so a successful call returns a non-null use
    // case.
    return Preconditions.checkNotNull(instance.provideGetSceneOrNullUseCase(sceneRepository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GetCurrentSceneUseCase get() {
    return provideIndex(appModule, sceneRepositoryProvider.get());
  }
}
