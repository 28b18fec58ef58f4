/*
 * Assembles a DmxFrameBuilder from seven inputs: a DmxRepository, the color-information and
 * color-mode getters, a UniverseFixtureProvider, the fixture parameter values getter, the fixture
 * setting getter and the 16-bit preference getter. The static provideReportPresenter passes them
 * positionally to the module's provideDmxPacketBuilder and guards against null. get() supplies the
 * inputs by resolving each stored provider. The factory holds only the module and the providers,
 * so every get() returns whatever the module builds at that moment.
 */
package app.di;

import app.dmx.dradanix.output.DmxFrameBuilder;
import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.GetPrefer16BitModeUseCase;
import app.domain.parameter.GetFixtureParameterValuesUseCase;
import app.fixture.usecase.UniverseFixtureProvider;
import app.sensor.range.DmxRepository;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReportPresenterFactory implements Provider {
  private final ApplicationModule module;

  private final Provider<DmxRepository> reportSource;

  private final Provider<GetColorInformationForColorControllableUseCase> groupStore;

  private final Provider<GetColorModeForColorInformationUseCase> reportStore;

  private final Provider<UniverseFixtureProvider> orderService;

  private final Provider<GetFixtureParameterValuesUseCase> billingStore;

  private final Provider<GetFixtureSettingOrNullUseCase> scheduleRepository;

  private final Provider<GetPrefer16BitModeUseCase> scheduleCache;

  /**
   * The providers are only stored here and none is called, so constructing the factory creates no
   * dependencies.
   */
  public ReportPresenterFactory(ApplicationModule module,
      Provider<DmxRepository> reportSource,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<GetColorModeForColorInformationUseCase> reportStore,
      Provider<UniverseFixtureProvider> orderService,
      Provider<GetFixtureParameterValuesUseCase> billingStore,
      Provider<GetFixtureSettingOrNullUseCase> scheduleRepository,
      Provider<GetPrefer16BitModeUseCase> scheduleCache) {
    this.module = module;
    this.reportSource = reportSource;
    this.groupStore = groupStore;
    this.reportStore = reportStore;
    this.orderService = orderService;
    this.billingStore = billingStore;
    this.scheduleRepository = scheduleRepository;
    this.scheduleCache = scheduleCache;
  }

  public static ReportPresenterFactory create(ApplicationModule module,
      Provider<DmxRepository> reportSource,
      Provider<GetColorInformationForColorControllableUseCase> groupStore,
      Provider<GetColorModeForColorInformationUseCase> reportStore,
      Provider<UniverseFixtureProvider> orderService,
      Provider<GetFixtureParameterValuesUseCase> billingStore,
      Provider<GetFixtureSettingOrNullUseCase> scheduleRepository,
      Provider<GetPrefer16BitModeUseCase> scheduleCache) {
    return new ReportPresenterFactory(module, reportSource, groupStore, reportStore, orderService, billingStore, scheduleRepository, scheduleCache);
  }

  /**
   * The parameter names bear no relation to their types; for example, reportSource is the
   * DmxRepository and scheduleCache is the 16-bit preference getter. When changing the argument
   * list, match by type against the parameter order of provideDmxPacketBuilder. A null from the
   * module raises a NullPointerException.
   */
  public static DmxFrameBuilder provideReportPresenter(ApplicationModule module,
      DmxRepository reportSource,
      GetColorInformationForColorControllableUseCase groupStore,
      GetColorModeForColorInformationUseCase reportStore, UniverseFixtureProvider orderService,
      GetFixtureParameterValuesUseCase billingStore,
      GetFixtureSettingOrNullUseCase scheduleRepository,
      GetPrefer16BitModeUseCase scheduleCache) {
    DmxFrameBuilder dmxFrameBuilder = module.provideDmxPacketBuilder(reportSource, groupStore, reportStore, orderService, billingStore, scheduleRepository, scheduleCache);
    Preconditions.checkNotNull(dmxFrameBuilder, "Cannot return null from a non-@Nullable @Provides method");
    return dmxFrameBuilder;
  }

  @Override
  public DmxFrameBuilder get() {
    // The providers are resolved left to right in constructor order. An exception from any of them
    // aborts the call before the module is reached.
    return provideReportPresenter(module, reportSource.get(), groupStore.get(), reportStore.get(), orderService.get(), billingStore.get(), scheduleRepository.get(), scheduleCache.get());
  }
}
