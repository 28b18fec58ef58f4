/*
 * Creates a SwapOutPresenter from eleven collaborators: fixture lookup, scene fixture filtering,
 * waiting for the current scene, profiles, blinking, fixture update and deletion, reading and
 * updating color information, and adding and removing scene listeners. Construction only stores a
 * FixtureModule and eleven providers. get() resolves all of them in declaration order and passes
 * them through the static provideScreenPresenter to FixtureModule.provideFixturePresenter. No
 * result is cached, so each get() returns whatever the module builds from a newly resolved set of
 * inputs.
 */
package app.di;

import app.colorcontrol.usecase.BlinkUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.FixtureDeleter;
import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.SceneFixtureFilter;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.profile.usecase.GetProfileUseCase;
import app.swapout.SwapOutPresenter;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScreenPresenterFactory implements Provider {
  private final FixtureModule module;

  private final Provider<FixtureGetter> orderStore;

  private final Provider<SceneFixtureFilter> orderRepository;

  private final Provider<WaitForCurrentSceneUseCase> locationMapper;

  private final Provider<GetProfileUseCase> timerSource;

  private final Provider<BlinkUseCase> filterUseCase;

  private final Provider<UpdateFixtureUseCase> orderQuery;

  private final Provider<FixtureDeleter> orderBuilder;

  private final Provider<GetColorInformationForColorControllableUseCase> groupStore;

  private final Provider<UpdateColorInformationUseCase> groupRepository;

  private final Provider<AddSceneListener> receiptStore;

  private final Provider<RemoveSceneListener> receiptRepository;

  /**
   * The constructor does no validation and calls no provider. A null provider only shows up as a
   * NullPointerException on the first get().
   */
  public ScreenPresenterFactory(FixtureModule module, Provider<FixtureGetter> orderStore,
      Provider<SceneFixtureFilter> orderRepository,
      Provider<WaitForCurrentSceneUseCase> locationMapper, Provider<GetProfileUseCase> timerSource,
      Provider<BlinkUseCase> filterUseCase, Provider<UpdateFixtureUseCase> orderQuery,
      Provider<FixtureDeleter> orderBuilder,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<UpdateColorInformationUseCase> groupRepository, Provider<AddSceneListener> receiptStore,
      Provider<RemoveSceneListener> receiptRepository) {
    this.module = module;
    this.orderStore = orderStore;
    this.orderRepository = orderRepository;
    this.locationMapper = locationMapper;
    this.timerSource = timerSource;
    this.filterUseCase = filterUseCase;
    this.orderQuery = orderQuery;
    this.orderBuilder = orderBuilder;
    this.groupStore = groupStore;
    this.groupRepository = groupRepository;
    this.receiptStore = receiptStore;
    this.receiptRepository = receiptRepository;
  }

  public static ScreenPresenterFactory create(FixtureModule module,
      Provider<FixtureGetter> orderStore, Provider<SceneFixtureFilter> orderRepository,
      Provider<WaitForCurrentSceneUseCase> locationMapper,
      Provider<GetProfileUseCase> timerSource, Provider<BlinkUseCase> filterUseCase,
      Provider<UpdateFixtureUseCase> orderQuery, Provider<FixtureDeleter> orderBuilder,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<UpdateColorInformationUseCase> groupRepository,
      Provider<AddSceneListener> receiptStore,
      Provider<RemoveSceneListener> receiptRepository) {
    return new ScreenPresenterFactory(module, orderStore, orderRepository, locationMapper, timerSource, filterUseCase, orderQuery, orderBuilder, groupStore, groupRepository, receiptStore, receiptRepository);
  }

  /**
   * The eleven arguments go positionally to provideFixturePresenter, and the names mislead about
   * types: orderStore is the FixtureGetter, orderBuilder is the FixtureDeleter, and receiptStore
   * and receiptRepository are the add and remove scene listener commands. When adding or
   * reordering a dependency, change this signature, the fields, the constructor, create and get
   * together so the positions stay aligned.
   */
  public static SwapOutPresenter provideScreenPresenter(FixtureModule module,
      FixtureGetter orderStore, SceneFixtureFilter orderRepository,
      WaitForCurrentSceneUseCase locationMapper, GetProfileUseCase timerSource,
      BlinkUseCase filterUseCase, UpdateFixtureUseCase orderQuery, FixtureDeleter orderBuilder,
      GetColorInformationForColorControllableUseCase groupStore,
      UpdateColorInformationUseCase groupRepository, AddSceneListener receiptStore,
      RemoveSceneListener receiptRepository) {
    SwapOutPresenter swapOutPresenter = module.provideFixturePresenter(orderStore, orderRepository, locationMapper, timerSource, filterUseCase, orderQuery, orderBuilder, groupStore, groupRepository, receiptStore, receiptRepository);
    // Rejects a null presenter with a NullPointerException carrying this message, so null never
    // reaches callers.
    Preconditions.checkNotNull(swapOutPresenter, "Cannot return null from a non-@Nullable @Provides method");
    return swapOutPresenter;
  }

  @Override
  public SwapOutPresenter get() {
    // Resolution runs left to right. If any provider throws, the later providers are not asked and
    // the module is not called.
    return provideScreenPresenter(module, orderStore.get(), orderRepository.get(), locationMapper.get(), timerSource.get(), filterUseCase.get(), orderQuery.get(), orderBuilder.get(), groupStore.get(), groupRepository.get(), receiptStore.get(), receiptRepository.get());
  }
}
