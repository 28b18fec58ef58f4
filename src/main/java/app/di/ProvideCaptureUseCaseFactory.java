/*
 * Produces an AddFixtureManuallyView by asking a ProfileModule's provideProfilePresenter to build
 * it from fourteen dependencies. An instance holds the module and one Provider per dependency.
 * Each get call pulls a value from every provider and passes them to the static
 * provideCaptureUseCase, which makes the module call and rejects a null result. The static method
 * can also be called directly with ready-made values. Nothing is cached here, so each get calls
 * the module again.
 */
package app.di;

import app.fixture.util.Labeled;
import app.io.service.DeviceRepository;
import app.io.service.CyreTiaService;
import app.store.ParameterStore;
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.usecases.colorinformation.CreateColorInformationUseCase;
import app.usecase.config.CreateColorModeUseCase;
import app.fixture.usecase.FixtureGroupUpdater;
import app.fixture.usecase.PortFixtureProvider;
import app.domain.cyretia.GetPrefer16BitModeUseCase;
import port.usecases.GetPortsForZalmeVexUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.addmanually.AddFixtureManuallyView;
import app.presenter.startaddress.StartAddressPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get's covariant AddFixtureManuallyView return is visible
 * only through this concrete class; through a plain Provider reference the result is typed Object.
 */
public final class ProvideCaptureUseCaseFactory implements Provider {
  /**
   * The module whose provideProfilePresenter does the actual construction; get passes it through
   * unchanged on every call.
   */
  private final ProfileModule module;

  private final Provider<DeviceRepository> sessionProvider;

  private final Provider<GetDradaNixNodesForSceneUseCase> sourceProvider;

  private final Provider<WaitForCurrentSceneUseCase> dataProvider;

  private final Provider<FixtureGroupUpdater> storeProvider;

  private final Provider<Labeled> fileProvider;

  private final Provider<GetPortsForZalmeVexUseCase> cacheProvider;

  private final Provider<CreateColorInformationUseCase> renderProvider;

  private final Provider<CreateColorModeUseCase> sinkProvider;

  private final Provider<ParameterStore> clientProvider;

  private final Provider<CyreTiaService> requestProvider;

  private final Provider<PortFixtureProvider> dispatcherProvider;

  private final Provider<GetPrefer16BitModeUseCase> listenerProvider;

  private final Provider<ControlColorControllablesUseCase> observerProvider;

  private final Provider<StartAddressPresenter> logProvider;

  /**
   * Stores the module and providers without null checks, so a null provider fails only later, when
   * get dereferences it.
   */
  public ProvideCaptureUseCaseFactory(
      ProfileModule module,
      Provider<DeviceRepository> sessionProvider,
      Provider<GetDradaNixNodesForSceneUseCase> sourceProvider,
      Provider<WaitForCurrentSceneUseCase> dataProvider,
      Provider<FixtureGroupUpdater> storeProvider,
      Provider<Labeled> fileProvider,
      Provider<GetPortsForZalmeVexUseCase> cacheProvider,
      Provider<CreateColorInformationUseCase> renderProvider,
      Provider<CreateColorModeUseCase> sinkProvider,
      Provider<ParameterStore> clientProvider,
      Provider<CyreTiaService> requestProvider,
      Provider<PortFixtureProvider> dispatcherProvider,
      Provider<GetPrefer16BitModeUseCase> listenerProvider,
      Provider<ControlColorControllablesUseCase> observerProvider,
      Provider<StartAddressPresenter> logProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.sourceProvider = sourceProvider;
    this.dataProvider = dataProvider;
    this.storeProvider = storeProvider;
    this.fileProvider = fileProvider;
    this.cacheProvider = cacheProvider;
    this.renderProvider = renderProvider;
    this.sinkProvider = sinkProvider;
    this.clientProvider = clientProvider;
    this.requestProvider = requestProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.listenerProvider = listenerProvider;
    this.observerProvider = observerProvider;
    this.logProvider = logProvider;
  }

  /**
   * Static equivalent of the constructor, with parameters in the same order. Arguments are
   * positional and must follow that order.
   */
  public static ProvideCaptureUseCaseFactory create(
      ProfileModule module,
      Provider<DeviceRepository> sessionProvider,
      Provider<GetDradaNixNodesForSceneUseCase> sourceProvider,
      Provider<WaitForCurrentSceneUseCase> dataProvider,
      Provider<FixtureGroupUpdater> storeProvider,
      Provider<Labeled> fileProvider,
      Provider<GetPortsForZalmeVexUseCase> cacheProvider,
      Provider<CreateColorInformationUseCase> renderProvider,
      Provider<CreateColorModeUseCase> sinkProvider,
      Provider<ParameterStore> clientProvider,
      Provider<CyreTiaService> requestProvider,
      Provider<PortFixtureProvider> dispatcherProvider,
      Provider<GetPrefer16BitModeUseCase> listenerProvider,
      Provider<ControlColorControllablesUseCase> observerProvider,
      Provider<StartAddressPresenter> logProvider) {
    return new ProvideCaptureUseCaseFactory(
        module, sessionProvider, sourceProvider, dataProvider, storeProvider, fileProvider, cacheProvider, renderProvider, sinkProvider, clientProvider, requestProvider, dispatcherProvider, listenerProvider, observerProvider, logProvider);
  }

  /**
   * Forwards all fourteen dependencies to provideProfilePresenter in the parameter order shown. A
   * null result from the module becomes a NullPointerException carrying the given message, and a
   * null module throws NullPointerException at the call itself.
   */
  public static AddFixtureManuallyView provideCaptureUseCase(
      ProfileModule module,
      DeviceRepository deviceRepository,
      GetDradaNixNodesForSceneUseCase getDradaNixNodesForSceneUseCase,
      WaitForCurrentSceneUseCase waitForCurrentSceneUseCase,
      FixtureGroupUpdater fixtureGroupUpdater,
      Labeled labeled,
      GetPortsForZalmeVexUseCase getPortsForZalmeVexUseCase,
      CreateColorInformationUseCase createColorInformationUseCase,
      CreateColorModeUseCase createColorModeUseCase,
      ParameterStore parameterStore,
      CyreTiaService cyreTiaService,
      PortFixtureProvider portFixtureProvider,
      GetPrefer16BitModeUseCase getPrefer16BitModeUseCase,
      ControlColorControllablesUseCase controlColorControllablesUseCase,
      StartAddressPresenter startAddressPresenter) {
    return Preconditions.checkNotNull(
        module.provideProfilePresenter(deviceRepository, getDradaNixNodesForSceneUseCase, waitForCurrentSceneUseCase, fixtureGroupUpdater, labeled, getPortsForZalmeVexUseCase, createColorInformationUseCase, createColorModeUseCase, parameterStore, cyreTiaService, portFixtureProvider, getPrefer16BitModeUseCase, controlColorControllablesUseCase, startAddressPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AddFixtureManuallyView get() {
    // Java evaluates the arguments left to right, so the providers are asked in field order from
    // sessionProvider to logProvider. If one throws, the later ones are not called and no result
    // is built. Each provider is asked again on every call.
    return provideCaptureUseCase(module, sessionProvider.get(), sourceProvider.get(), dataProvider.get(), storeProvider.get(), fileProvider.get(), cacheProvider.get(), renderProvider.get(), sinkProvider.get(), clientProvider.get(), requestProvider.get(), dispatcherProvider.get(), listenerProvider.get(), observerProvider.get(), logProvider.get());
  }
}
