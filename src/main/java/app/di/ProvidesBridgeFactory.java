/*
 * get() resolves the WaitForCurrentSceneUseCase, Labeled, SaveZalmeVexUseCase and SavePortUseCase
 * providers and forwards them to the static provideBridge. The constructor and create() take the
 * same arguments in the same order and only store them.
 */
package app.di;

import app.fixture.util.Labeled;
import app.network.DevicePresenter;
import app.domain.scene.WaitForCurrentSceneUseCase;
import zalmevex.usecases.SaveZalmeVexUseCase;
import port.usecases.SavePortUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a DevicePresenter from ZalmeVexModule. It holds no state beyond the module and four
 * providers, so the module is called again on every get().
 */
public final class ProvidesBridgeFactory implements Provider {
  private final ZalmeVexModule zalmeVexModule;

  private final Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneUseCaseProvider;

  private final Provider<Labeled> labeledProvider;

  private final Provider<SaveZalmeVexUseCase> saveZalmeVexUseCaseProvider;

  private final Provider<SavePortUseCase> savePortUseCaseProvider;

  /**
   * No null checks are made here, so a null provider surfaces as a NullPointerException only when
   * get() dereferences it.
   */
  public ProvidesBridgeFactory(ZalmeVexModule zalmeVexModule,
      Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneUseCaseProvider,
      Provider<Labeled> labeledProvider,
      Provider<SaveZalmeVexUseCase> saveZalmeVexUseCaseProvider,
      Provider<SavePortUseCase> savePortUseCaseProvider) {
    this.zalmeVexModule = zalmeVexModule;
    this.waitForCurrentSceneUseCaseProvider = waitForCurrentSceneUseCaseProvider;
    this.labeledProvider = labeledProvider;
    this.saveZalmeVexUseCaseProvider = saveZalmeVexUseCaseProvider;
    this.savePortUseCaseProvider = savePortUseCaseProvider;
  }

  /**
   * Static alternative to the constructor that takes the same five arguments in the same order.
   */
  public static ProvidesBridgeFactory create(ZalmeVexModule zalmeVexModule,
      Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneUseCaseProvider,
      Provider<Labeled> labeledProvider,
      Provider<SaveZalmeVexUseCase> saveZalmeVexUseCaseProvider,
      Provider<SavePortUseCase> savePortUseCaseProvider) {
    return new ProvidesBridgeFactory(zalmeVexModule, waitForCurrentSceneUseCaseProvider, labeledProvider, saveZalmeVexUseCaseProvider, savePortUseCaseProvider);
  }

  /**
   * Usable without providers when the four use cases are already in hand. A null from
   * provideZalmeVexPresenter becomes a NullPointerException.
   */
  public static DevicePresenter provideBridge(ZalmeVexModule instance,
      WaitForCurrentSceneUseCase waitForCurrentSceneUseCase, Labeled labeled,
      SaveZalmeVexUseCase saveZalmeVexUseCase, SavePortUseCase savePortUseCase) {
    return Preconditions.checkNotNull(instance.provideZalmeVexPresenter(waitForCurrentSceneUseCase, labeled, saveZalmeVexUseCase, savePortUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DevicePresenter get() {
    // The providers are resolved left to right in the module method's parameter order. An
    // exception from one provider stops the later ones, and the module is then not called.
    return provideBridge(zalmeVexModule, waitForCurrentSceneUseCaseProvider.get(), labeledProvider.get(), saveZalmeVexUseCaseProvider.get(), savePortUseCaseProvider.get());
  }
}
