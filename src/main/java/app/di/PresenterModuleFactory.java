/*
 * Supplies a CyreTiaService by resolving three dependencies from their providers and passing them,
 * along with the stored CyreTiaModule, to the module's chooseCyreTiaController, whose result is
 * returned.
 */
package app.di;

import app.demo.light.FakeCyreTiaController;
import app.domain.scene.GetCurrentSceneUseCase;
import app.io.service.CyreTiaService;
import app.lightcontrol.CyreTiaControllerImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a CyreTiaService through CyreTiaModule. Nothing is cached here, so each
 * get() asks the module to choose again.
 */
public final class PresenterModuleFactory implements Provider<CyreTiaService> {
  /**
   * Set once in the constructor and afterwards only read, by get().
   */
  private CyreTiaModule instance;

  private Provider<CyreTiaControllerImpl> cyreTiaControllerProvider;

  private Provider<FakeCyreTiaController> fakeCyreTiaControllerProvider;

  private Provider<GetCurrentSceneUseCase> getCurrentSceneUseCaseProvider;

  public PresenterModuleFactory(CyreTiaModule instance,
      Provider<CyreTiaControllerImpl> cyreTiaControllerProvider,
      Provider<FakeCyreTiaController> fakeCyreTiaControllerProvider,
      Provider<GetCurrentSceneUseCase> getCurrentSceneUseCaseProvider) {
    this.instance = instance;
    this.cyreTiaControllerProvider = cyreTiaControllerProvider;
    this.fakeCyreTiaControllerProvider = fakeCyreTiaControllerProvider;
    this.getCurrentSceneUseCaseProvider = getCurrentSceneUseCaseProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static PresenterModuleFactory create(CyreTiaModule instance,
      Provider<CyreTiaControllerImpl> cyreTiaControllerProvider,
      Provider<FakeCyreTiaController> fakeCyreTiaControllerProvider,
      Provider<GetCurrentSceneUseCase> getCurrentSceneUseCaseProvider) {
    return new PresenterModuleFactory(instance, cyreTiaControllerProvider, fakeCyreTiaControllerProvider, getCurrentSceneUseCaseProvider);
  }

  @Override
  public CyreTiaService get() {
    // All three providers are resolved before the module decides, so a real controller and a fake
    // one are both obtained on every call.
    return providePresenter(instance, cyreTiaControllerProvider.get(), fakeCyreTiaControllerProvider.get(), getCurrentSceneUseCaseProvider.get());
  }

  /**
   * Static so that callers that already hold the dependencies can skip the providers; a null from
   * the module throws NullPointerException with the fixed message instead of being returned.
   */
  public static CyreTiaService providePresenter(CyreTiaModule instance,
      CyreTiaControllerImpl cyreTiaController,
      FakeCyreTiaController fakeCyreTiaController,
      GetCurrentSceneUseCase getCurrentSceneUseCase) {
    return Preconditions.checkNotNull(instance.chooseCyreTiaController(cyreTiaController, fakeCyreTiaController, getCurrentSceneUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
