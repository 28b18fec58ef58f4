/*
 * The constructor and create() store the ApplicationModule with providers of SceneStore,
 * DeletePortUseCase and GetPortsForZalmeVexUseCase. get() resolves those providers and forwards
 * them to the static provideRouter, which calls provideDeleteZalmeVexUseCase.
 */
package app.di;

import port.usecases.DeletePortUseCase;
import port.usecases.GetPortsForZalmeVexUseCase;
import app.store.SceneStore;
import zalmevex.usecases.DeleteZalmeVexUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DeleteZalmeVexUseCase through the ApplicationModule. Nothing is cached, so every get()
 * resolves the three providers and builds a new result.
 */
public final class ProvidesRouterFactory implements Provider {
  private final ApplicationModule appModule;

  private final Provider<SceneStore> sceneStoreProvider;

  private final Provider<DeletePortUseCase> deletePortUseCaseProvider;

  private final Provider<GetPortsForZalmeVexUseCase> getPortsForZalmeVexUseCaseProvider;

  /**
   * Only stores the module and the three providers; none of them is called until get().
   */
  public ProvidesRouterFactory(ApplicationModule appModule, Provider<SceneStore> sceneStoreProvider,
      Provider<DeletePortUseCase> deletePortUseCaseProvider,
      Provider<GetPortsForZalmeVexUseCase> getPortsForZalmeVexUseCaseProvider) {
    this.appModule = appModule;
    this.sceneStoreProvider = sceneStoreProvider;
    this.deletePortUseCaseProvider = deletePortUseCaseProvider;
    this.getPortsForZalmeVexUseCaseProvider = getPortsForZalmeVexUseCaseProvider;
  }

  /**
   * Static alternative to the constructor that takes the same arguments in the same order.
   */
  public static ProvidesRouterFactory create(ApplicationModule appModule,
      Provider<SceneStore> sceneStoreProvider, Provider<DeletePortUseCase> deletePortUseCaseProvider,
      Provider<GetPortsForZalmeVexUseCase> getPortsForZalmeVexUseCaseProvider) {
    return new ProvidesRouterFactory(appModule, sceneStoreProvider, deletePortUseCaseProvider, getPortsForZalmeVexUseCaseProvider);
  }

  /**
   * The SceneStore, DeletePortUseCase and GetPortsForZalmeVexUseCase arguments must stay in the
   * module method's order. A null result throws a NullPointerException.
   */
  public static DeleteZalmeVexUseCase provideRouter(ApplicationModule instance,
      SceneStore sceneStore, DeletePortUseCase deletePortUseCase,
      GetPortsForZalmeVexUseCase getPortsForZalmeVexUseCase) {
    return Preconditions.checkNotNull(instance.provideDeleteZalmeVexUseCase(sceneStore, deletePortUseCase, getPortsForZalmeVexUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeleteZalmeVexUseCase get() {
    // The providers are resolved left to right: SceneStore, then DeletePortUseCase, then
    // GetPortsForZalmeVexUseCase. If one throws, the later ones are skipped and the module is not
    // called.
    return provideRouter(appModule, sceneStoreProvider.get(), deletePortUseCaseProvider.get(), getPortsForZalmeVexUseCaseProvider.get());
  }
}
