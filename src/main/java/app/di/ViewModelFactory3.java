/*
 * Assembles the PerformMigrationsUseCase from thirty dependencies through
 * ApplicationModule.providePerformMigrationsUseCase. The constructor, reached directly or through
 * create, stores one Provider per dependency. get() asks each Provider for a value in a fixed
 * order and forwards the values to the static provideViewModel, which calls the module and refuses
 * a null result. provideViewModel can also be called by code that already holds the thirty values.
 * Nothing caches the result, so each get() calls the module anew.
 */
package app.di;

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase;
import app.content.source.AssetRepository;
import app.domain.control.IsPresetApplicableUseCase;
import app.domain.control.PresetListLoader;
import app.domain.migration.PerformMigrationsUseCase;
import app.domain.parameter.GetParametersWithoutValuesUseCase;
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.domain.project.GetProjectsUseCase;
import app.domain.scene.DeleteSceneUseCase;
import app.domain.scene.GetScenesUseCase;
import app.fixture.usecase.SceneFixtureRepositoryProvider;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.io.service.DeviceRepository;
import app.look.sync.GetLooksForSceneUseCase;
import app.profile.usecase.GetProfileUseCase;
import app.storage.PlatformSpecificMigrations;
import app.store.FixtureStore;
import app.store.GroupStore;
import app.store.ParameterStore;
import app.store.ParameterValueStore;
import app.store.TagStore;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetColorModeUseCase;
import app.usecase.config.GetColorModesUseCase;
import app.usecase.demo.DemoProjectSeeder;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecases.colorinformation.DeleteColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.GetColorInformationListUseCase;
import javax.inject.Provider;

public final class ViewModelFactory3 implements Provider {
    /**
     * Receiver of the providePerformMigrationsUseCase call that get() triggers; it is not one of
     * the thirty arguments.
     */
    private final ApplicationModule module;

    /**
     * Supplies the DeviceRepository, the first value get() collects and the first argument after
     * module.
     */
    private final Provider<DeviceRepository> sessionProvider;

    /**
     * Supplies GetAppSettingUseCase, second in the argument order of get().
     */
    private final Provider<GetAppSettingUseCase> cacheProvider;

    /**
     * Supplies GetProjectsUseCase, third in the argument order.
     */
    private final Provider<GetProjectsUseCase> readerProvider;

    /**
     * Supplies GetScenesUseCase, fourth in the argument order.
     */
    private final Provider<GetScenesUseCase> indexProvider;

    /**
     * Supplies DemoProjectSeeder, fifth in the argument order.
     */
    private final Provider<DemoProjectSeeder> clockProvider;

    /**
     * Supplies SceneFixtureRepositoryProvider, sixth in the argument order.
     */
    private final Provider<SceneFixtureRepositoryProvider> settingsProvider;

    /**
     * Supplies UpdateFixtureUseCase, seventh in the argument order.
     */
    private final Provider<UpdateFixtureUseCase> queueProvider;

    /**
     * Supplies DeleteSceneUseCase, eighth in the argument order.
     */
    private final Provider<DeleteSceneUseCase> listenerProvider;

    /**
     * Supplies GetColorControllablesForSceneUseCase, ninth in the argument order.
     */
    private final Provider<GetColorControllablesForSceneUseCase> storeProvider;

    /**
     * Supplies GetColorInformationForColorControllableUseCase, tenth in the argument order.
     */
    private final Provider<GetColorInformationForColorControllableUseCase> loggerProvider;

    /**
     * Supplies GetColorModeForColorInformationUseCase, eleventh in the argument order.
     */
    private final Provider<GetColorModeForColorInformationUseCase> fetcherProvider;

    /**
     * Supplies GetParametersWithoutValuesUseCase, twelfth in the argument order.
     */
    private final Provider<GetParametersWithoutValuesUseCase> taskProvider;

    /**
     * Supplies LoadStoredValueForParameterOrStoreCurrentValueUseCase, thirteenth in the argument
     * order.
     */
    private final Provider<LoadStoredValueForParameterOrStoreCurrentValueUseCase> pagerProvider;

    /**
     * Supplies ParameterChangeHandler, fourteenth in the argument order.
     */
    private final Provider<ParameterChangeHandler> sinkProvider;

    /**
     * Supplies GetLooksForSceneUseCase, fifteenth in the argument order.
     */
    private final Provider<GetLooksForSceneUseCase> parserProvider;

    /**
     * Supplies GetColorInformationListUseCase, sixteenth in the argument order.
     */
    private final Provider<GetColorInformationListUseCase> registryProvider;

    /**
     * Supplies GetColorControllableOrThrowUseCase, seventeenth in the argument order.
     */
    private final Provider<GetColorControllableOrThrowUseCase> mapperProvider;

    /**
     * Supplies PresetListLoader, eighteenth in the argument order.
     */
    private final Provider<PresetListLoader> writerProvider;

    /**
     * Supplies GetColorModeUseCase, nineteenth in the argument order.
     */
    private final Provider<GetColorModeUseCase> resolverProvider;

    /**
     * Supplies IsPresetApplicableUseCase, twentieth in the argument order.
     */
    private final Provider<IsPresetApplicableUseCase> encoderProvider;

    /**
     * Supplies GetColorModesUseCase, twenty-first in the argument order.
     */
    private final Provider<GetColorModesUseCase> decoderProvider;

    /**
     * Supplies DeleteColorInformationUseCase, twenty-second in the argument order.
     */
    private final Provider<DeleteColorInformationUseCase> channelProvider;

    /**
     * Supplies GetProfileUseCase, twenty-third in the argument order.
     */
    private final Provider<GetProfileUseCase> filterProvider;

    /**
     * Supplies ParameterValueStore, twenty-fourth in the argument order.
     */
    private final Provider<ParameterValueStore> notifierProvider;

    /**
     * Supplies GroupStore, twenty-fifth in the argument order.
     */
    private final Provider<GroupStore> routerProvider;

    /**
     * Supplies FixtureStore, twenty-sixth in the argument order.
     */
    private final Provider<FixtureStore> sourceProvider;

    /**
     * Supplies TagStore, twenty-seventh in the argument order.
     */
    private final Provider<TagStore> policyProvider;

    /**
     * Supplies ParameterStore, twenty-eighth in the argument order.
     */
    private final Provider<ParameterStore> holderProvider;

    /**
     * Supplies AssetRepository, twenty-ninth in the argument order.
     */
    private final Provider<AssetRepository> prefsProvider;

    /**
     * Supplies PlatformSpecificMigrations, the thirtieth and last value get() collects.
     */
    private final Provider<PlatformSpecificMigrations> configProvider;

    /**
     * Each providerN is stored in one fixed field. For example, provider holds DeviceRepository in
     * sessionProvider, provider5 holds DemoProjectSeeder in clockProvider, and provider30 holds
     * PlatformSpecificMigrations in configProvider. The positional order here must stay the same as in
     * create, provideViewModel and get. To add or remove a dependency, change the field, this
     * constructor, create, provideViewModel and the call in get together.
     */
    public ViewModelFactory3(ApplicationModule module, Provider<DeviceRepository> provider,
            Provider<GetAppSettingUseCase> provider2, Provider<GetProjectsUseCase> provider3,
            Provider<GetScenesUseCase> provider4, Provider<DemoProjectSeeder> provider5,
            Provider<SceneFixtureRepositoryProvider> provider6,
            Provider<UpdateFixtureUseCase> provider7, Provider<DeleteSceneUseCase> provider8,
            Provider<GetColorControllablesForSceneUseCase> provider9,
            Provider<GetColorInformationForColorControllableUseCase> provider10,
            Provider<GetColorModeForColorInformationUseCase> provider11,
            Provider<GetParametersWithoutValuesUseCase> provider12,
            Provider<LoadStoredValueForParameterOrStoreCurrentValueUseCase> provider13,
            Provider<ParameterChangeHandler> provider14,
            Provider<GetLooksForSceneUseCase> provider15,
            Provider<GetColorInformationListUseCase> provider16,
            Provider<GetColorControllableOrThrowUseCase> provider17,
            Provider<PresetListLoader> provider18,
            Provider<GetColorModeUseCase> provider19,
            Provider<IsPresetApplicableUseCase> provider20,
            Provider<GetColorModesUseCase> provider21,
            Provider<DeleteColorInformationUseCase> provider22,
            Provider<GetProfileUseCase> provider23,
            Provider<ParameterValueStore> provider24, Provider<GroupStore> provider25,
            Provider<FixtureStore> provider26, Provider<TagStore> provider27,
            Provider<ParameterStore> provider28, Provider<AssetRepository> provider29,
            Provider<PlatformSpecificMigrations> provider30) {
        // The assignments do no null checks, so a null provider only shows up as a
        // NullPointerException when get() later calls it.
        this.module = module;
        this.sessionProvider = provider;
        this.cacheProvider = provider2;
        this.readerProvider = provider3;
        this.indexProvider = provider4;
        this.clockProvider = provider5;
        this.settingsProvider = provider6;
        this.queueProvider = provider7;
        this.listenerProvider = provider8;
        this.storeProvider = provider9;
        this.loggerProvider = provider10;
        this.fetcherProvider = provider11;
        this.taskProvider = provider12;
        this.pagerProvider = provider13;
        this.sinkProvider = provider14;
        this.parserProvider = provider15;
        this.registryProvider = provider16;
        this.mapperProvider = provider17;
        this.writerProvider = provider18;
        this.resolverProvider = provider19;
        this.encoderProvider = provider20;
        this.decoderProvider = provider21;
        this.channelProvider = provider22;
        this.filterProvider = provider23;
        this.notifierProvider = provider24;
        this.routerProvider = provider25;
        this.sourceProvider = provider26;
        this.policyProvider = provider27;
        this.holderProvider = provider28;
        this.prefsProvider = provider29;
        this.configProvider = provider30;
    }

    /**
     * Forwards the module and the thirty providers, unchanged and in order, to the constructor; it
     * adds no checks and no caching.
     */
    public static ViewModelFactory3 create(ApplicationModule module, Provider<DeviceRepository> provider,
            Provider<GetAppSettingUseCase> provider2, Provider<GetProjectsUseCase> provider3,
            Provider<GetScenesUseCase> provider4, Provider<DemoProjectSeeder> provider5,
            Provider<SceneFixtureRepositoryProvider> provider6,
            Provider<UpdateFixtureUseCase> provider7, Provider<DeleteSceneUseCase> provider8,
            Provider<GetColorControllablesForSceneUseCase> provider9,
            Provider<GetColorInformationForColorControllableUseCase> provider10,
            Provider<GetColorModeForColorInformationUseCase> provider11,
            Provider<GetParametersWithoutValuesUseCase> provider12,
            Provider<LoadStoredValueForParameterOrStoreCurrentValueUseCase> provider13,
            Provider<ParameterChangeHandler> provider14,
            Provider<GetLooksForSceneUseCase> provider15,
            Provider<GetColorInformationListUseCase> provider16,
            Provider<GetColorControllableOrThrowUseCase> provider17,
            Provider<PresetListLoader> provider18,
            Provider<GetColorModeUseCase> provider19,
            Provider<IsPresetApplicableUseCase> provider20,
            Provider<GetColorModesUseCase> provider21,
            Provider<DeleteColorInformationUseCase> provider22,
            Provider<GetProfileUseCase> provider23,
            Provider<ParameterValueStore> provider24, Provider<GroupStore> provider25,
            Provider<FixtureStore> provider26, Provider<TagStore> provider27,
            Provider<ParameterStore> provider28, Provider<AssetRepository> provider29,
            Provider<PlatformSpecificMigrations> provider30) {
        return new ViewModelFactory3(module, provider, provider2, provider3, provider4, provider5,
                provider6, provider7, provider8, provider9, provider10, provider11, provider12,
                provider13, provider14, provider15, provider16, provider17, provider18, provider19,
                provider20, provider21, provider22, provider23, provider24, provider25, provider26,
                provider27, provider28, provider29, provider30);
    }

    /**
     * Usable without any Provider when the caller already holds the values. Parameters 1 to 30
     * follow the same order as the fields; for example, demoProjectSeeder is fifth and matches
     * clockProvider.
     */
    public static PerformMigrationsUseCase provideViewModel(ApplicationModule module,
            DeviceRepository deviceRepository,
            GetAppSettingUseCase getAppSettingUseCase, GetProjectsUseCase getProjectsUseCase,
            GetScenesUseCase getScenesUseCase, DemoProjectSeeder demoProjectSeeder,
            SceneFixtureRepositoryProvider sceneFixtureRepositoryProvider,
            UpdateFixtureUseCase updateFixtureUseCase, DeleteSceneUseCase deleteSceneUseCase,
            GetColorControllablesForSceneUseCase getColorControllablesForSceneUseCase,
            GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
            GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
            GetParametersWithoutValuesUseCase getParametersWithoutValuesUseCase,
            LoadStoredValueForParameterOrStoreCurrentValueUseCase loadStoredValueForParameterOrStoreCurrentValueUseCase,
            ParameterChangeHandler parameterChangeHandler,
            GetLooksForSceneUseCase getLooksForSceneUseCase,
            GetColorInformationListUseCase getColorInformationListUseCase,
            GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase,
            PresetListLoader presetListLoader,
            GetColorModeUseCase getColorModeUseCase,
            IsPresetApplicableUseCase isPresetApplicableUseCase,
            GetColorModesUseCase getColorModesUseCase,
            DeleteColorInformationUseCase deleteColorInformationUseCase,
            GetProfileUseCase getProfileUseCase,
            ParameterValueStore parameterValueStore,
            GroupStore groupStore,
            FixtureStore fixtureStore,
            TagStore tagStore,
            ParameterStore parameterStore,
            AssetRepository assetRepository,
            PlatformSpecificMigrations platformMigrations) {
        // Forwards the thirty values to the module in parameter order, from deviceRepository to
        // platformMigrations. A new dependency must take the same position here, in the signature
        // above and in get(), or later arguments shift.
        PerformMigrationsUseCase viewModel = module.providePerformMigrationsUseCase(deviceRepository, getAppSettingUseCase, getProjectsUseCase, getScenesUseCase, demoProjectSeeder, sceneFixtureRepositoryProvider, updateFixtureUseCase, deleteSceneUseCase, getColorControllablesForSceneUseCase, getColorInformationForColorControllableUseCase, getColorModeForColorInformationUseCase, getParametersWithoutValuesUseCase, loadStoredValueForParameterOrStoreCurrentValueUseCase, parameterChangeHandler, getLooksForSceneUseCase, getColorInformationListUseCase, getColorControllableOrThrowUseCase, presetListLoader, getColorModeUseCase, isPresetApplicableUseCase, getColorModesUseCase, deleteColorInformationUseCase, getProfileUseCase, parameterValueStore, groupStore, fixtureStore, tagStore, parameterStore, assetRepository, platformMigrations);
        // A null from the module becomes a NullPointerException with this message, so neither this
        // method nor get() returns null.
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return (PerformMigrationsUseCase) viewModel;
    }

    @Override
    public PerformMigrationsUseCase get() {
        // Java evaluates these arguments left to right, so sessionProvider is asked first and
        // configProvider last, all before the module runs. If one provider throws, the later ones
        // are not called and the module is never reached.
        return provideViewModel(this.module, this.sessionProvider.get(), this.cacheProvider.get(), this.readerProvider.get(), this.indexProvider.get(), this.clockProvider.get(), this.settingsProvider.get(), this.queueProvider.get(), this.listenerProvider.get(), this.storeProvider.get(), this.loggerProvider.get(), this.fetcherProvider.get(), this.taskProvider.get(), this.pagerProvider.get(), this.sinkProvider.get(), this.parserProvider.get(), this.registryProvider.get(), this.mapperProvider.get(), this.writerProvider.get(), this.resolverProvider.get(), this.encoderProvider.get(), this.decoderProvider.get(), this.channelProvider.get(), this.filterProvider.get(), this.notifierProvider.get(), this.routerProvider.get(), this.sourceProvider.get(), this.policyProvider.get(), this.holderProvider.get(), this.prefsProvider.get(), this.configProvider.get());
    }
}
