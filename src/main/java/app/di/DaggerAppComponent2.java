/*
 * Assembles the app's object graph from five modules and serves it through AppComponent2.
 * Seventy-four shared bindings, ids 0 to 73, each sit in a DoubleCheck around a SwitchingProvider
 * whose id selects the switch case that builds them; other bindings come from private methods that
 * make a new object on every call, mostly through a module. A public getter either reads a shared
 * provider or calls one of those methods, so one request can assemble a tree of new use cases over
 * the shared stores. initialize sets every provider field before any get() can run, since
 * SwitchingProvider reads those fields at call time.
 */
package app.di;

import android.app.Application;
import android.content.res.AssetManager;
import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.ControlSceneUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.colorcontrol.usecase.GetColorControllableUseCase;
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase;
import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.colormode.ColorModeFactory;
import app.content.asset.AssetSource;
import app.content.source.AssetRepository;
import app.demo.light.FakeCyreTiaController;
import app.demo.light.FakeLightControllerImpl;
import app.demo.light.FakeSensorReadingsSource;
import app.demo.light.FixtureMapper;
import app.demo.light.PortMapper;
import app.demo.light.ZalmeVexMapper;
import app.discovery.Discovery;
import app.dmx.control.FixtureInfoFactory;
import app.dmx.dradanix.output.DmxFrameBuilder;
import app.dmx.mapping.ColorModeMapper;
import app.dmx.mapping.ManufacturerMapper;
import app.dmx.mapping.ParameterMapper;
import app.dmx.mapping.PersonalityMapper;
import app.dmx.mapping.PropertyMapper;
import app.domain.control.ApplyPresetUseCase;
import app.domain.control.ImportPresetsUseCase;
import app.domain.control.IsPresetApplicableUseCase;
import app.domain.control.PresetCreator;
import app.domain.control.PresetDeleter;
import app.domain.control.PresetExporter;
import app.domain.control.PresetListLoader;
import app.domain.control.PresetListReader;
import app.domain.control.SavePresetUseCase;
import app.domain.cyretia.DeleteCyreTiaUseCase;
import app.domain.cyretia.DmxProtocolVersionChecker;
import app.domain.cyretia.FixtureAddressFinder;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.cyretia.GetCommonCyreTiaUseCase;
import app.domain.cyretia.GetCyreTiaAreEqualUseCase;
import app.domain.cyretia.GetCyreTiaForGroupUseCase;
import app.domain.cyretia.GetCyreTiaUseCase;
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase;
import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.domain.cyretia.GetPrefer16BitModeUseCase;
import app.domain.cyretia.GetRGBWSliderModeFixtureSettingUseCase;
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase;
import app.domain.cyretia.ReloadAndGetCyreTiaUseCase;
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.domain.group.AddColorControllablesToGroupUseCase;
import app.domain.group.AddFixtureToGroupUseCase;
import app.domain.group.ColorModeChangeUseCase;
import app.domain.group.CreateGroupUseCase;
import app.domain.group.DeleteGroupUseCase;
import app.domain.group.GetColorControllablesCanBeGroupedUseCase;
import app.domain.group.GetCommonColorModesUseCase;
import app.domain.group.GetGroupIsEmptyUseCase;
import app.domain.group.GetGroupUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.group.RemoveFixtureFromGroupUseCase;
import app.domain.group.RemoveFixturesFromGroupUseCase;
import app.domain.group.UpdateGroupUseCase;
import app.domain.migration.PerformMigrationsUseCase;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetCommonParameterUseCase;
import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetCommonRangeUseCase;
import app.domain.parameter.GetFixtureParameterValuesUseCase;
import app.domain.parameter.GetParameterValuesUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.GetParametersWithoutValuesUseCase;
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.domain.parameter.SaveParameterValueUseCase;
import app.domain.parameter.UpdateParameterForColorModeUseCase;
import app.domain.plot.PlotContentFetcher;
import app.domain.plot.PlotContentReader;
import app.domain.plot.PlotContentWriter;
import app.domain.plot.PlotDeleter;
import app.domain.plot.PlotExistenceChecker;
import app.domain.plot.PlotNameReader;
import app.domain.project.CreateProjectUseCase;
import app.domain.project.DeleteProjectUseCase;
import app.domain.project.ExportProjectUseCase;
import app.domain.project.GetProjectUseCase;
import app.domain.project.GetProjectsUseCase;
import app.domain.project.ImportProjectUseCase;
import app.domain.project.OverwriteProjectUseCase;
import app.domain.project.UpdateProjectUseCase;
import app.domain.project.ValidateAndImportProjectUseCase;
import app.domain.scene.CreateSceneUseCase;
import app.domain.scene.DeleteSceneUseCase;
import app.domain.scene.ExportSceneUseCase;
import app.domain.scene.FindSceneUseCase;
import app.domain.scene.GetCurrentSceneUseCase;
import app.domain.scene.GetSceneUseCase;
import app.domain.scene.GetScenesUseCase;
import app.domain.scene.ImportSceneUseCase;
import app.domain.scene.ImportSceneUseCase2;
import app.domain.scene.OverwriteSceneUseCase;
import app.domain.scene.RestoreSceneUseCase;
import app.domain.scene.SelectSceneUseCase;
import app.domain.scene.SetSceneLevelUseCase;
import app.domain.scene.UpdateCurrentSceneUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.ConnectedFixtureProvider;
import app.fixture.usecase.FixtureDeleter;
import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.FixtureGroupUpdater;
import app.fixture.usecase.FixtureModelComparator;
import app.fixture.usecase.FixtureProfileChecker;
import app.fixture.usecase.FixturesDeactivator;
import app.fixture.usecase.GroupSelectedFixtureProvider;
import app.fixture.usecase.PortFixtureProvider;
import app.fixture.usecase.SceneFixtureFilter;
import app.fixture.usecase.SceneFixtureRepositoryProvider;
import app.fixture.usecase.SceneSelectedFixtureProvider;
import app.fixture.usecase.StopAllFixturesBlinkingUseCase;
import app.fixture.usecase.UnassignedFixtureProvider;
import app.fixture.usecase.UniverseFixtureProvider;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.fixture.usecase.UpdateStartAddressUseCase;
import app.fixture.usecase.ZalmeVexFixtureProvider;
import app.fixture.util.BytesCodec;
import app.fixture.util.ColorConverter;
import app.fixture.util.EncryptedStorage;
import app.fixture.util.Labeled;
import app.io.service.CyreTiaService;
import app.io.service.DeviceRepository;
import app.io.service.FavoriteImporter;
import app.io.service.FavoriteRepository;
import app.io.service.FixtureController;
import app.io.service.FixtureLister;
import app.io.service.NetworkService;
import app.io.service.ProgressListener;
import app.io.service.ProjectFileSerializer;
import app.lightcontrol.CyreTiaControllerImpl;
import app.lightcontrol.FixtureSensorControllerImpl;
import app.lightcontrol.LightBlinker;
import app.lightcontrol.LightControllerImpl;
import app.lightcontrol.collision.CollisionDetector;
import app.lightcontrol.collision.CollisionResolutionFinder;
import app.lightcontrol.collision.CollisionResolver;
import app.livesync.broadcast.LiveSyncBroadcast;
import app.livesync.commands.AddColorInformationListener;
import app.livesync.commands.AddConnectionListener;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveColorInformationListener;
import app.livesync.commands.RemoveConnectionListener;
import app.livesync.commands.RemoveSceneListener;
import app.livesync.commands.SendColorInformationId;
import app.livesync.commands.StartSceneSync;
import app.look.sync.ApplyLookUseCase;
import app.look.sync.CreateLookUseCase;
import app.look.sync.DeleteLookUseCase;
import app.look.sync.GetLookUseCase;
import app.look.sync.GetLooksForSceneUseCase;
import app.look.sync.OverwriteLookUseCase;
import app.look.sync.SaveLookUseCase;
import app.mapping.SettingLookup;
import app.mapping.SettingMapper;
import app.profile.usecase.GetProfileUseCase;
import app.purchase.expiry.PurchaseExpiry;
import app.rdm.RdmRequestFactory;
import app.section.Navigator;
import app.sensor.range.DmxRepository;
import app.sensor.range.FixtureLibrary;
import app.sharing.ProjectImporter;
import app.sharing.SharableMapper;
import app.sharing.SharableMigrator;
import app.storage.PlatformSpecificMigrations;
import app.store.BinaryStore;
import app.store.Clock;
import app.store.FixtureStore;
import app.store.GroupStore;
import app.store.ItemStore;
import app.store.LayerStore;
import app.store.ParameterStore;
import app.store.ParameterValueStore;
import app.store.PresetStore;
import app.store.ProjectStore;
import app.store.SceneRepository;
import app.store.SceneStore;
import app.store.SelectionStore;
import app.store.SettingStore;
import app.store.StateStore;
import app.store.TagStore;
import app.store.ViewStore;
import app.sync.SharingClient;
import app.sync.SyncLifecycle;
import app.ui.mapper.FixtureUiMapper;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.ConfigurationListProvider;
import app.usecase.config.CreateColorModeUseCase;
import app.usecase.config.DeleteColorModeUseCase;
import app.usecase.config.GetColorModeChangesUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetColorModeUseCase;
import app.usecase.config.GetColorModesUseCase;
import app.usecase.config.GetDefaultColorModesUseCase;
import app.usecase.config.GetFixtureColorProfileUseCase;
import app.usecase.demo.DemoProjectSeeder;
import app.usecase.dradanix.LightSettingsUpdater;
import app.usecase.dradanix.ZalmeVexLoader;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.GetAppSettingsUseCase;
import app.usecase.settings.RandomizeRdmUidUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.CreateColorInformationUseCase;
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.DeleteColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationByIdUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.GetColorInformationListUseCase;
import app.usecases.colorinformation.GetColorInformationOrNullUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import cloud.dalrero.BackupPresetsToCloudUseCase;
import cloud.dalrero.BackupProjectToCloudUseCase;
import cloud.dalrero.BackupSceneToCloudUseCase;
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;
import com.syrivel.stellar.storage.local.Database;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dradanix.net.DradaNix;
import dradanix.net.DradaNixServer;
import dradanix.net.ZalmeVexDiscovery;
import java.io.File;
import javax.inject.Provider;
import port.usecases.DeletePortUseCase;
import port.usecases.GetPortUseCase;
import port.usecases.GetPortsForZalmeVexUseCase;
import port.usecases.SavePortUseCase;
import port.usecases.UpdatePortUseCase;
import zalmevex.usecases.DeleteZalmeVexUseCase;
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase;
import zalmevex.usecases.GetZalmeVexUseCase;
import zalmevex.usecases.RemoveZalmeVexUseCase;
import zalmevex.usecases.SaveZalmeVexUseCase;

/**
 * The root component, written in the form Dagger gives its components. Singleton bindings are held
 * by DoubleCheck providers and built on first use; unscoped ones are built anew on each request.
 * Bindings that a factory in this package stands for are built through that factory.
 */
public final class DaggerAppComponent2 implements AppComponent2 {
  /**
   * Source of almost every binding, through its own methods or through the static helpers that
   * take it as first argument; Builder.build() refuses to run without it, so it is non-null here.
   */
  private final ApplicationModule applicationModule;

  /**
   * Builds fixtureController() and the singletons for discovery (44), blinking (45) and the real
   * and demo light controllers with their mappers and chooser (47 to 52).
   */
  private final LightControllerModule lightControllerModule;

  /**
   * Builds both CyreTia controllers (ids 55 and 56) and, in cyreTiaService(), picks the service
   * from them.
   */
  private final CyreTiaModule cyreTiaModule;

  /**
   * Builds both sensor controllers (ids 63 and 64) and is handed to DataSourceFactory by
   * favoriteImporter().
   */
  private final FixtureSensorModule fixtureSensorModule;

  /**
   * Backs the database-based stores and a few others: ids 5 to 12, 20 to 23, 25, 26, 28, 31, 61
   * and 62.
   */
  private final RepositoryModule2 repositoryModule2;

  /**
   * Each provider field from here down is assigned once in initialize and keeps the same
   * DoubleCheck for the component's life; the number passed with it there is the switch case in
   * SwitchingProvider.get() that builds its value.
   */
  private Provider<Application> applicationProvider;

  /**
   * Read by most stores; since case 1 needs the Application, the first database request also
   * builds id 0.
   */
  private Provider<Database> databaseProvider;

  private Provider<AssetManager> assetManagerProvider;

  /**
   * Built from the AssetManager (2) and in turn the base of the asset repository (4), so reading
   * the repository builds this chain from the bottom up.
   */
  private Provider<AssetSource> assetSourceProvider;

  /**
   * Read by the item store, the fixture library, the setting lookup, the demo seeder and several
   * other singletons; each shares this one instance.
   */
  private Provider<AssetRepository> assetRepositoryProvider;

  private Provider<SettingMapper> settingMapperProvider;

  private Provider<ItemStore> itemStoreProvider;

  private Provider<GroupStore> groupStoreProvider;

  /**
   * Built from the database alone (case 8). Stores 9, 11, 12, 22, 23 and 25 depend on it through
   * updateCurrentSceneUseCase(), which reads only this repository, so those stores form no loop
   * back to themselves.
   */
  private Provider<SceneRepository> sceneRepositoryProvider;

  private Provider<ProjectStore> projectStoreProvider;

  private Provider<SelectionStore> selectionStoreProvider;

  private Provider<PresetStore> presetStoreProvider;

  private Provider<SceneStore> sceneStoreProvider;

  private Provider<ParameterMapper> parameterMapperProvider;

  private Provider<ColorModeMapper> colorModeMapperProvider;

  private Provider<PersonalityMapper> personalityMapperProvider;

  private Provider<ManufacturerMapper> manufacturerMapperProvider;

  private Provider<PropertyMapper> propertyMapperProvider;

  private Provider<FixtureLibrary> fixtureLibraryProvider;

  private Provider<DeviceRepository> deviceRepositoryProvider;

  private Provider<TagStore> tagStoreProvider;

  private Provider<LayerStore> layerStoreProvider;

  private Provider<ViewStore> viewStoreProvider;

  private Provider<SettingStore> settingStoreProvider;

  private Provider<SettingLookup> settingLookupProvider;

  private Provider<ParameterStore> parameterStoreProvider;

  private Provider<FixtureStore> fixtureStoreProvider;

  private Provider<Labeled> labeledProvider;

  private Provider<ParameterValueStore> parameterValueStoreProvider;

  /**
   * The files directory from the Application; encrypted storage (30), the binary store (31) and
   * the platform migrations (70) are built on it.
   */
  private Provider<File> fileProvider;

  private Provider<EncryptedStorage> encryptedStorageProvider;

  private Provider<BinaryStore> binaryStoreProvider;

  private Provider<ProjectImporter> projectImporterProvider;

  private Provider<SharableMapper> sharableMapperProvider;

  private Provider<DmxRepository> dmxRepositoryProvider;

  private Provider<SharableMigrator> sharableMigratorProvider;

  private Provider<ProjectFileSerializer> projectFileSerializerProvider;

  /**
   * Shared by every FavoriteRepository that favoriteRepository() builds, and reused by the
   * resolution finder in case 38.
   */
  private Provider<CollisionDetector> collisionDetectorProvider;

  private Provider<CollisionResolutionFinder> collisionResolutionFinderProvider;

  private Provider<DmxFrameBuilder> dmxFrameBuilderProvider;

  private Provider<DradaNixServer> dradaNixServerProvider;

  private Provider<ZalmeVexDiscovery> zalmeVexDiscoveryProvider;

  private Provider<DradaNix> dradaNixProvider;

  private Provider<FixtureLister> fixtureListerProvider;

  private Provider<Discovery> discoveryProvider;

  private Provider<LightBlinker> lightBlinkerProvider;

  private Provider<RdmRequestFactory> rdmRequestFactoryProvider;

  private Provider<LightControllerImpl> lightControllerImplProvider;

  private Provider<ZalmeVexMapper> zalmeVexMapperProvider;

  private Provider<PortMapper> portMapperProvider;

  private Provider<FixtureMapper> fixtureMapperProvider;

  private Provider<FakeLightControllerImpl> fakeLightControllerImplProvider;

  /**
   * Case 52 receives both the real (47) and demo (51) light controllers, so the first get() here
   * builds both of them and everything they need.
   */
  private Provider<LightControllerProvider> lightControllerProviderProvider;

  private Provider<ColorConverter> colorConverterProvider;

  private Provider<ColorModeFactory> colorModeFactoryProvider;

  /**
   * Built together with the demo controller below the first time cyreTiaService() runs, whichever
   * of the two the module goes on to use.
   */
  private Provider<CyreTiaControllerImpl> cyreTiaControllerImplProvider;

  private Provider<FakeCyreTiaController> fakeCyreTiaControllerProvider;

  private Provider<SyncLifecycle> syncLifecycleProvider;

  private Provider<SharingClient> sharingClientProvider;

  private Provider<LiveSyncBroadcast> liveSyncBroadcastProvider;

  private Provider<NetworkService> networkServiceProvider;

  private Provider<StateStore> stateStoreProvider;

  private Provider<Clock> clockProvider;

  /**
   * Like the CyreTia pair, this and the demo sensor source below are both built on the first
   * favoriteImporter() call.
   */
  private Provider<FixtureSensorControllerImpl> fixtureSensorControllerImplProvider;

  private Provider<FakeSensorReadingsSource> fakeSensorReadingsSourceProvider;

  /**
   * One of the few use cases kept as a singleton; getSaveLookUseCase() returns this same instance
   * on each call.
   */
  private Provider<SaveLookUseCase> saveLookUseCaseProvider;

  private Provider<ProgressListener> progressListenerProvider;

  /**
   * Case 68 reads this provider, so building the scene backup also builds this project backup and
   * the progress listener (66).
   */
  private Provider<BackupProjectToCloudUseCase> backupProjectToCloudUseCaseProvider;

  private Provider<BackupSceneToCloudUseCase> backupSceneToCloudUseCaseProvider;

  private Provider<Navigator> navigatorProvider;

  private Provider<PlatformSpecificMigrations> platformSpecificMigrationsProvider;

  /**
   * Its case has the widest dependency list of all: thirty arguments, among them the demo seeder,
   * scene deletion and platform migrations (70).
   */
  private Provider<PerformMigrationsUseCase> performMigrationsUseCaseProvider;

  private Provider<ColorSwatchBinder> colorSwatchBinderProvider;

  private Provider<FixtureUiMapper> fixtureUiMapperProvider;

  /**
   * Private so that only Builder.build() creates a component, and then with all five modules
   * non-null.
   */
  private DaggerAppComponent2(ApplicationModule applicationModule,
      LightControllerModule lightControllerModule, CyreTiaModule cyreTiaModule,
      FixtureSensorModule fixtureSensorModule, RepositoryModule2 repositoryModule2) {
    this.applicationModule = applicationModule;
    this.lightControllerModule = lightControllerModule;
    this.cyreTiaModule = cyreTiaModule;
    this.fixtureSensorModule = fixtureSensorModule;
    this.repositoryModule2 = repositoryModule2;
    // Runs last so every provider field is set before the constructor returns; any getter may then
    // be called right after build().
    initialize();
  }

  /**
   * The only way to obtain a component; Builder.build() decides which modules must be given.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only wraps each singleton binding in its provider; nothing is built here.
   */
  private void initialize() {
    // Id 0 must stay the Application: the database (1) and the files directory (29) read it
    // through this provider.
    this.applicationProvider = DoubleCheck.provider(new SwitchingProvider<Application>(this, 0));
    this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<Database>(this, 1));
    this.assetManagerProvider = DoubleCheck.provider(new SwitchingProvider<AssetManager>(this, 2));
    this.assetSourceProvider = DoubleCheck.provider(new SwitchingProvider<AssetSource>(this, 3));
    this.assetRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AssetRepository>(this, 4));
    this.settingMapperProvider = DoubleCheck.provider(new SwitchingProvider<SettingMapper>(this, 5));
    this.itemStoreProvider = DoubleCheck.provider(new SwitchingProvider<ItemStore>(this, 6));
    this.groupStoreProvider = DoubleCheck.provider(new SwitchingProvider<GroupStore>(this, 7));
    // Set before the stores that need it at build time, though order here does not matter, because
    // SwitchingProvider reads these fields only when get() runs.
    this.sceneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SceneRepository>(this, 8));
    this.projectStoreProvider = DoubleCheck.provider(new SwitchingProvider<ProjectStore>(this, 9));
    this.selectionStoreProvider = DoubleCheck.provider(new SwitchingProvider<SelectionStore>(this, 10));
    this.presetStoreProvider = DoubleCheck.provider(new SwitchingProvider<PresetStore>(this, 11));
    this.sceneStoreProvider = DoubleCheck.provider(new SwitchingProvider<SceneStore>(this, 12));
    this.parameterMapperProvider = DoubleCheck.provider(new SwitchingProvider<ParameterMapper>(this, 13));
    this.colorModeMapperProvider = DoubleCheck.provider(new SwitchingProvider<ColorModeMapper>(this, 14));
    this.personalityMapperProvider = DoubleCheck.provider(new SwitchingProvider<PersonalityMapper>(this, 15));
    this.manufacturerMapperProvider = DoubleCheck.provider(new SwitchingProvider<ManufacturerMapper>(this, 16));
    this.propertyMapperProvider = DoubleCheck.provider(new SwitchingProvider<PropertyMapper>(this, 17));
    this.fixtureLibraryProvider = DoubleCheck.provider(new SwitchingProvider<FixtureLibrary>(this, 18));
    this.deviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRepository>(this, 19));
    this.tagStoreProvider = DoubleCheck.provider(new SwitchingProvider<TagStore>(this, 20));
    this.layerStoreProvider = DoubleCheck.provider(new SwitchingProvider<LayerStore>(this, 21));
    this.viewStoreProvider = DoubleCheck.provider(new SwitchingProvider<ViewStore>(this, 22));
    this.settingStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingStore>(this, 23));
    this.settingLookupProvider = DoubleCheck.provider(new SwitchingProvider<SettingLookup>(this, 24));
    this.parameterStoreProvider = DoubleCheck.provider(new SwitchingProvider<ParameterStore>(this, 25));
    this.fixtureStoreProvider = DoubleCheck.provider(new SwitchingProvider<FixtureStore>(this, 26));
    this.labeledProvider = DoubleCheck.provider(new SwitchingProvider<Labeled>(this, 27));
    this.parameterValueStoreProvider = DoubleCheck.provider(new SwitchingProvider<ParameterValueStore>(this, 28));
    this.fileProvider = DoubleCheck.provider(new SwitchingProvider<File>(this, 29));
    this.encryptedStorageProvider = DoubleCheck.provider(new SwitchingProvider<EncryptedStorage>(this, 30));
    this.binaryStoreProvider = DoubleCheck.provider(new SwitchingProvider<BinaryStore>(this, 31));
    this.projectImporterProvider = DoubleCheck.provider(new SwitchingProvider<ProjectImporter>(this, 32));
    this.sharableMapperProvider = DoubleCheck.provider(new SwitchingProvider<SharableMapper>(this, 33));
    this.dmxRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DmxRepository>(this, 34));
    this.sharableMigratorProvider = DoubleCheck.provider(new SwitchingProvider<SharableMigrator>(this, 35));
    this.projectFileSerializerProvider = DoubleCheck.provider(new SwitchingProvider<ProjectFileSerializer>(this, 36));
    this.collisionDetectorProvider = DoubleCheck.provider(new SwitchingProvider<CollisionDetector>(this, 37));
    this.collisionResolutionFinderProvider = DoubleCheck.provider(new SwitchingProvider<CollisionResolutionFinder>(this, 38));
    this.dmxFrameBuilderProvider = DoubleCheck.provider(new SwitchingProvider<DmxFrameBuilder>(this, 39));
    this.dradaNixServerProvider = DoubleCheck.provider(new SwitchingProvider<DradaNixServer>(this, 40));
    this.zalmeVexDiscoveryProvider = DoubleCheck.provider(new SwitchingProvider<ZalmeVexDiscovery>(this, 41));
    this.dradaNixProvider = DoubleCheck.provider(new SwitchingProvider<DradaNix>(this, 42));
    this.fixtureListerProvider = DoubleCheck.provider(new SwitchingProvider<FixtureLister>(this, 43));
    this.discoveryProvider = DoubleCheck.provider(new SwitchingProvider<Discovery>(this, 44));
    this.lightBlinkerProvider = DoubleCheck.provider(new SwitchingProvider<LightBlinker>(this, 45));
    this.rdmRequestFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RdmRequestFactory>(this, 46));
    this.lightControllerImplProvider = DoubleCheck.provider(new SwitchingProvider<LightControllerImpl>(this, 47));
    this.zalmeVexMapperProvider = DoubleCheck.provider(new SwitchingProvider<ZalmeVexMapper>(this, 48));
    this.portMapperProvider = DoubleCheck.provider(new SwitchingProvider<PortMapper>(this, 49));
    this.fixtureMapperProvider = DoubleCheck.provider(new SwitchingProvider<FixtureMapper>(this, 50));
    this.fakeLightControllerImplProvider = DoubleCheck.provider(new SwitchingProvider<FakeLightControllerImpl>(this, 51));
    // Wraps case 52, which in turn reads the two providers just above it; the order of these
    // assignments has no effect since nothing is built yet.
    this.lightControllerProviderProvider = DoubleCheck.provider(new SwitchingProvider<LightControllerProvider>(this, 52));
    this.colorConverterProvider = DoubleCheck.provider(new SwitchingProvider<ColorConverter>(this, 53));
    this.colorModeFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ColorModeFactory>(this, 54));
    this.cyreTiaControllerImplProvider = DoubleCheck.provider(new SwitchingProvider<CyreTiaControllerImpl>(this, 55));
    this.fakeCyreTiaControllerProvider = DoubleCheck.provider(new SwitchingProvider<FakeCyreTiaController>(this, 56));
    this.syncLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<SyncLifecycle>(this, 57));
    this.sharingClientProvider = DoubleCheck.provider(new SwitchingProvider<SharingClient>(this, 58));
    this.liveSyncBroadcastProvider = DoubleCheck.provider(new SwitchingProvider<LiveSyncBroadcast>(this, 59));
    this.networkServiceProvider = DoubleCheck.provider(new SwitchingProvider<NetworkService>(this, 60));
    this.stateStoreProvider = DoubleCheck.provider(new SwitchingProvider<StateStore>(this, 61));
    this.clockProvider = DoubleCheck.provider(new SwitchingProvider<Clock>(this, 62));
    this.fixtureSensorControllerImplProvider = DoubleCheck.provider(new SwitchingProvider<FixtureSensorControllerImpl>(this, 63));
    this.fakeSensorReadingsSourceProvider = DoubleCheck.provider(new SwitchingProvider<FakeSensorReadingsSource>(this, 64));
    this.saveLookUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SaveLookUseCase>(this, 65));
    this.progressListenerProvider = DoubleCheck.provider(new SwitchingProvider<ProgressListener>(this, 66));
    this.backupProjectToCloudUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<BackupProjectToCloudUseCase>(this, 67));
    this.backupSceneToCloudUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<BackupSceneToCloudUseCase>(this, 68));
    this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<Navigator>(this, 69));
    this.platformSpecificMigrationsProvider = DoubleCheck.provider(new SwitchingProvider<PlatformSpecificMigrations>(this, 70));
    this.performMigrationsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<PerformMigrationsUseCase>(this, 71));
    this.colorSwatchBinderProvider = DoubleCheck.provider(new SwitchingProvider<ColorSwatchBinder>(this, 72));
    // Ids run 0 to 73 with no gaps. A new singleton needs a field, an assignment here with the
    // next id and a matching switch case; an id with no case throws AssertionError on first get().
    this.fixtureUiMapperProvider = DoubleCheck.provider(new SwitchingProvider<FixtureUiMapper>(this, 73));
  }

  /**
   * Unscoped: each call makes a new use case around the shared item store. Every private method
   * below that calls a module directly follows the same rule.
   */
  private GetAppSettingsUseCase getAppSettingsUseCase() {
    return applicationModule.provideGetAppSettingsUseCase(itemStoreProvider.get());
  }

  private GetColorModeUseCase getColorModeUseCase() {
    return applicationModule.provideGetColorModeUseCase(groupStoreProvider.get());
  }

  /**
   * Each caller, including updateCurrentSceneUseCase(), the CyreTia and sensor choosers and
   * several singletons, gets its own instance over the one scene repository.
   */
  private GetCurrentSceneUseCase getCurrentSceneUseCase() {
    return ProvidesIndexFactory.provideIndex(applicationModule, sceneRepositoryProvider.get());
  }

  private UpdateSceneUseCase updateSceneUseCase() {
    return applicationModule.provideSceneSettingUseCase(sceneRepositoryProvider.get());
  }

  /**
   * Pairs a fresh current-scene lookup with a fresh scene updater. Stores 9, 11, 12, 22, 23 and 25
   * take one of these when first built and keep that instance for the component's life.
   */
  private UpdateCurrentSceneUseCase updateCurrentSceneUseCase() {
    return applicationModule.provideUpdateSceneOrNullUseCase(getCurrentSceneUseCase(), updateSceneUseCase());
  }

  private GetGroupsForSceneUseCase getGroupsForSceneUseCase() {
    return applicationModule.provideGetGroupsUseCase(projectStoreProvider.get());
  }

  /**
   * Needs both the scene repository and the selection store, so a first call builds ids 0, 1, 8
   * and 10 if they do not exist yet.
   */
  private SelectSceneUseCase selectSceneUseCase() {
    return applicationModule.provideSetCurrentSceneUseCase(sceneRepositoryProvider.get(), selectionStoreProvider.get());
  }

  /**
   * A plain new object on every call; no module or provider takes part.
   */
  private SharedDependencies sharedDependencies() {
    return new SharedDependencies();
  }

  /**
   * Reads the preset store, whose first build (case 11) also builds the database and its own
   * updateCurrentSceneUseCase().
   */
  private GroupSelectedFixtureProvider groupSelectedFixtureProvider() {
    return applicationModule.provideGetGroupFixturesUseCase(presetStoreProvider.get());
  }

  /**
   * Wraps a new groupSelectedFixtureProvider(), so two calls give two independent pairs over the
   * same preset store.
   */
  private GetGroupIsEmptyUseCase getGroupIsEmptyUseCase() {
    return applicationModule.provideGroupIsEmptyUseCase(groupSelectedFixtureProvider());
  }

  private SaveZalmeVexUseCase saveZalmeVexUseCase() {
    return applicationModule.provideZalmeVexCreationUseCase(sceneStoreProvider.get());
  }

  /**
   * Made by ClientFactory from the module alone; the fixture library (18), project importer (32),
   * sharable mapper (33), serializer (36), case 59 and updateParameterForColorModeUseCase() each
   * receive their own instance.
   */
  private BytesCodec bytesCodec() {
    return ClientFactory.provideClient(applicationModule);
  }

  private FixtureGetter fixtureGetter() {
    return applicationModule.provideGetFixtureUseCase(presetStoreProvider.get());
  }

  /**
   * Needs the device repository (19), which needs the fixture library (18); that chain also builds
   * the asset repository and mappers 13 to 17 on first use.
   */
  private GetProfileUseCase getProfileUseCase() {
    return ProviderFactory3.provideProvider(applicationModule, deviceRepositoryProvider.get());
  }

  private SaveParameterValueUseCase saveParameterValueUseCase() {
    return applicationModule.provideSetParameterValueUseCase(parameterValueStoreProvider.get());
  }

  /**
   * Both the project importer (32) and the demo seeder get a writer over the shared binary store
   * (31), which needs the encrypted storage (30) and the files directory (29).
   */
  private PlotContentWriter plotContentWriter() {
    return ValidatorFactory.provideSavePlotUseCase(applicationModule, binaryStoreProvider.get());
  }

  private GetScenesUseCase getScenesUseCase() {
    return ProvidesHandlerFactory.proxyProvide(applicationModule, sceneRepositoryProvider.get());
  }

  private GetLookUseCase getLookUseCase() {
    return applicationModule.provideGetLookUseCase(viewStoreProvider.get());
  }

  private GetDradaNixNodesForSceneUseCase getDradaNixNodesForSceneUseCase() {
    return applicationModule.provideGetDradaNixNodesUseCase(sceneStoreProvider.get());
  }

  private GetLooksForSceneUseCase getLooksForSceneUseCase() {
    return ProvidesStoreAdapterProvider.provideStoreAdapter(applicationModule, viewStoreProvider.get());
  }

  private PlotContentReader plotContentReader() {
    return applicationModule.provideGetPlotContentOrNullUseCase(binaryStoreProvider.get());
  }

  /**
   * Wraps its own plotContentReader(), so both objects are new on each call while the binary store
   * under them is shared.
   */
  private PlotContentFetcher plotContentFetcher() {
    return ParserFactory.provideGetPlotContentUseCase(applicationModule, plotContentReader());
  }

  /**
   * Takes its own fixtureGetter() and groupSelectedFixtureProvider(), so each call makes three new
   * objects around the one preset store.
   */
  private GetFixturesForColorControllablesUseCase getFixturesForColorControllablesUseCase() {
    return MapperFactory2.provideMapper(applicationModule, fixtureGetter(), groupSelectedFixtureProvider());
  }

  private DmxProtocolVersionChecker dmxProtocolVersionChecker() {
    return applicationModule.provideCheckCyreTiaUseCase(parameterStoreProvider.get(), getFixturesForColorControllablesUseCase());
  }

  private GetColorControllableUseCase getColorControllableUseCase() {
    return applicationModule.provideGetFixturesForColorControllableUseCase(presetStoreProvider.get(), projectStoreProvider.get());
  }

  private GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase() {
    return applicationModule.provideGetColorInformationForColorControllableUseCase(fixtureStoreProvider.get());
  }

  /**
   * One call builds eight new objects: this use case, a DmxProtocolVersionChecker with its
   * GetFixturesForColorControllablesUseCase, FixtureGetter and GroupSelectedFixtureProvider, a
   * GetColorControllableUseCase, a GetColorInformationForColorControllableUseCase and a second
   * GroupSelectedFixtureProvider; only the stores are shared.
   */
  private GetColorModesUseCase getColorModesUseCase() {
    return applicationModule.provideGetColorModesUseCase(groupStoreProvider.get(), dmxProtocolVersionChecker(), getColorControllableUseCase(), getColorInformationForColorControllableUseCase(), groupSelectedFixtureProvider());
  }

  private GetColorInformationListUseCase getColorInformationListUseCase() {
    return applicationModule.provideGetColorInformationsForLookUseCase(fixtureStoreProvider.get());
  }

  private GetPortsForZalmeVexUseCase getPortsForZalmeVexUseCase() {
    return applicationModule.provideGetPortsForZalmeVexUseCase(settingStoreProvider.get());
  }

  private GetZalmeVexUseCase getZalmeVexUseCase() {
    return MapperFactory.provideMapper(applicationModule, sceneStoreProvider.get());
  }

  private SceneFixtureRepositoryProvider sceneFixtureRepositoryProvider() {
    return applicationModule.provideFixtureKeyUseCase(presetStoreProvider.get());
  }

  /**
   * Combines a ZalmeVex lookup over the scene store with a fixture lookup over the preset store,
   * both new per call.
   */
  private PortFixtureProvider portFixtureProvider() {
    return applicationModule.provideGetFixtureForSceneUseCase(getZalmeVexUseCase(), sceneFixtureRepositoryProvider());
  }

  private GetFixtureSettingOrNullUseCase getFixtureSettingOrNullUseCase() {
    return applicationModule.provideGetFixtureSettingOrNullUseCase(parameterStoreProvider.get());
  }

  private GetAppSettingUseCase getAppSettingUseCase() {
    return applicationModule.provideGetAppSettingUseCase(itemStoreProvider.get());
  }

  /**
   * Built from a fixture-setting lookup over the parameter store (25) and an app-setting lookup
   * over the item store (6); both lookups are new per call.
   */
  private GetPrefer16BitModeUseCase getPrefer16BitModeUseCase() {
    return ProvidesCacheFactory.provideCache(applicationModule, getFixtureSettingOrNullUseCase(), getAppSettingUseCase());
  }

  private GetRGBWSliderModeFixtureSettingUseCase getRGBWSliderModeFixtureSettingUseCase() {
    return applicationModule.provideGetRGBWSliderModeFixtureSettingUseCase(getFixtureSettingOrNullUseCase());
  }

  /**
   * Holds the parameter store plus getPrefer16BitModeUseCase() and the RGBW slider lookup, which
   * together build two separate GetFixtureSettingOrNullUseCase instances.
   */
  private GetCyreTiaUseCase getCyreTiaUseCase() {
    return applicationModule.provideFixtureSettingSupportUseCase(parameterStoreProvider.get(), getPrefer16BitModeUseCase(), getRGBWSliderModeFixtureSettingUseCase());
  }

  private GetParameterValuesUseCase getParameterValuesUseCase() {
    return SessionFactory.provideSession(applicationModule, parameterValueStoreProvider.get());
  }

  private GetProjectsUseCase getProjectsUseCase() {
    return applicationModule.provideGetProjectsUseCase(layerStoreProvider.get(), getScenesUseCase());
  }

  private ExportSceneUseCase exportSceneUseCase() {
    return ConfigFactory2.provideConfig(applicationModule, projectFileSerializerProvider.get());
  }

  private GetCyreTiaAreEqualUseCase getCyreTiaAreEqualUseCase() {
    return applicationModule.provideGetCyreTiaAreEqualUseCase();
  }

  /**
   * Takes a group fixture lookup, a CyreTia lookup and the equality check;
   * getCyreTiaAreEqualUseCase() needs no store at all.
   */
  private GetCyreTiaForGroupUseCase getCyreTiaForGroupUseCase() {
    return ScheduleServiceFactory.provideScheduleService(applicationModule, groupSelectedFixtureProvider(), getCyreTiaUseCase(), getCyreTiaAreEqualUseCase());
  }

  private UpdateProjectUseCase updateProjectUseCase() {
    return applicationModule.provideProjectMigrationUseCase(layerStoreProvider.get());
  }

  private FixtureModelComparator fixtureModelComparator() {
    return applicationModule.provideFixturesHaveSameModelUseCase(getProfileUseCase());
  }

  private FixtureAddressFinder fixtureAddressFinder() {
    return applicationModule.provideFindFreeStartAddressUseCase(deviceRepositoryProvider.get());
  }

  private GetPortUseCase getPortUseCase() {
    return applicationModule.provideGetPortUseCase(settingStoreProvider.get());
  }

  /**
   * Needs port, app-setting and ZalmeVex lookups. favoriteRepository() passes one of these
   * directly and another inside universeFixtureProvider(), so one call holds two separate
   * instances.
   */
  private FixtureInfoFactory fixtureInfoFactory() {
    return applicationModule.provideUniverseForFixtureUseCase(getPortUseCase(), getAppSettingUseCase(), getZalmeVexUseCase());
  }

  private GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase() {
    return applicationModule.provideGetCurrentColorModeUseCase(groupStoreProvider.get());
  }

  private SceneFixtureFilter sceneFixtureFilter() {
    return applicationModule.provideGetFixturesForSceneForLookUseCase(presetStoreProvider.get());
  }

  /**
   * Filters the scene's fixtures through the preset store and groups them with a fresh
   * fixtureInfoFactory(); case 39 keeps the instance it got at first build.
   */
  private UniverseFixtureProvider universeFixtureProvider() {
    return applicationModule.provideFixturesForSceneUniverseUseCase(sceneFixtureFilter(), fixtureInfoFactory());
  }

  private GetSceneUseCase getSceneUseCase() {
    return ArgumentedProvideFactory.provideGateway(applicationModule, sceneRepositoryProvider.get());
  }

  private GetCommonRangeUseCase getCommonRangeUseCase() {
    return ProvidesStoreFactory.proxyProvide(applicationModule);
  }

  /**
   * Gathers the DMX repository (34), a fixture setting lookup, a profile lookup, a fixture lookup
   * and getCommonRangeUseCase(), which is made from the module alone.
   */
  private GetParametersWithoutValuesUseCase getParametersWithoutValuesUseCase() {
    return applicationModule.provideGetParametersForFixtureUseCase(dmxRepositoryProvider.get(), getFixtureSettingOrNullUseCase(), getProfileUseCase(), getFixturesForColorControllablesUseCase(), getCommonRangeUseCase());
  }

  private LoadStoredValueForParameterOrStoreCurrentValueUseCase loadStoredValueForParameterOrStoreCurrentValueUseCase() {
    return applicationModule.provideGetParameterStoreUseCase(parameterValueStoreProvider.get(), getAppSettingUseCase());
  }

  /**
   * Joins the parameters-without-values lookup with the loader that reads or stores parameter
   * values; both are new per call.
   */
  private GetParametersUseCase getParametersUseCase() {
    return applicationModule.provideGetParametersUseCase(getParametersWithoutValuesUseCase(), loadStoredValueForParameterOrStoreCurrentValueUseCase());
  }

  private GetGroupUseCase getGroupUseCase() {
    return ServiceFactory.provideService(applicationModule, projectStoreProvider.get());
  }

  private GetFixtureParameterValuesUseCase getFixtureParameterValuesUseCase() {
    // Combines a scene lookup, a parameter lookup, a color information lookup and a group lookup,
    // each new per call.
    return applicationModule.provideGetSceneParametersUseCase(getSceneUseCase(), getParametersUseCase(), getColorInformationForColorControllableUseCase(), getGroupUseCase());
  }

  /**
   * Holds the shared fixture lister (43), whose first build also builds the DMX frame builder
   * (39), the DradaNix bridge (42) and their own dependencies.
   */
  private ControlColorControllablesUseCase controlColorControllablesUseCase() {
    return applicationModule.provideControlColorControllablesUseCase(fixtureListerProvider.get(), getFixturesForColorControllablesUseCase());
  }

  private GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase() {
    return FilterFactory.provideFilter(applicationModule, presetStoreProvider.get(), projectStoreProvider.get());
  }

  private UpdateFixtureUseCase updateFixtureUseCase() {
    return applicationModule.provideUpdateFixtureUseCase(presetStoreProvider.get());
  }

  /**
   * Needs control, lookup, fixture and update use cases; its first call reaches the fixture lister
   * (43) through controlColorControllablesUseCase().
   */
  private SetColorControllablesEnabledUseCase setColorControllablesEnabledUseCase() {
    return applicationModule.provideTemporarilyTurnOnOrOffDmxUseCase(controlColorControllablesUseCase(), getColorControllableOrThrowUseCase(), getFixturesForColorControllablesUseCase(), updateFixtureUseCase());
  }

  private RemoveZalmeVexUseCase removeZalmeVexUseCase() {
    return applicationModule.provideZalmeVexListUseCase(sceneStoreProvider.get());
  }

  private SceneSelectedFixtureProvider sceneSelectedFixtureProvider() {
    return applicationModule.provideGetFixturesForSceneIncludingDisconnectedUseCase(sceneFixtureRepositoryProvider());
  }

  private ConnectedFixtureProvider connectedFixtureProvider() {
    return CacheFactory.provideCache(applicationModule, sceneFixtureRepositoryProvider());
  }

  private ZalmeVexFixtureProvider zalmeVexFixtureProvider() {
    return applicationModule.provideGetFixturesForSceneExcludingUseCase(sceneSelectedFixtureProvider(), connectedFixtureProvider(), getZalmeVexUseCase(), getPortUseCase());
  }

  private SavePortUseCase savePortUseCase() {
    return applicationModule.provideCreatePortUseCase(settingStoreProvider.get());
  }

  private UpdatePortUseCase updatePortUseCase() {
    return applicationModule.provideCheckPortUseCase(settingStoreProvider.get());
  }

  private CreateColorModeUseCase createColorModeUseCase() {
    return applicationModule.provideCreateColorModeUseCase(labeledProvider.get(), groupStoreProvider.get());
  }

  private FixtureGroupUpdater fixtureGroupUpdater() {
    return applicationModule.provideGetFixturesForGroupUseCase(getGroupsForSceneUseCase(), presetStoreProvider.get());
  }

  private CreateColorInformationUseCase createColorInformationUseCase() {
    return applicationModule.provideCreateColorInformationUseCase(fixtureStoreProvider.get(), labeledProvider.get());
  }

  /**
   * A new controller per call from lightControllerModule over the shared LightControllerProvider
   * (52); the first call therefore builds both the real (47) and demo (51) light controllers.
   */
  private FixtureController fixtureController() {
    return lightControllerModule.provideLightController(lightControllerProviderProvider.get());
  }

  private UpdateStartAddressUseCase updateStartAddressUseCase() {
    return applicationModule.provideMoveStartAddressUseCase(fixtureController(), updateFixtureUseCase());
  }

  /**
   * Combines the enable/disable use case with the start-address mover; the mover takes its own
   * fixtureController().
   */
  private CollisionResolver collisionResolver() {
    return applicationModule.provideCollisionResolver(setColorControllablesEnabledUseCase(), updateStartAddressUseCase());
  }

  /**
   * Built anew on each call. sceneCollisionProvider(), collisionApplier() and
   * collisionResultProvider() each wrap a different FavoriteRepository; only the detector (37) and
   * resolution finder (38) inside them are shared.
   */
  private FavoriteRepository favoriteRepository() {
    return applicationModule.provideCollisionController(collisionDetectorProvider.get(), collisionResolutionFinderProvider.get(), collisionResolver(), sceneFixtureFilter(), fixtureInfoFactory(), universeFixtureProvider());
  }

  private SceneCollisionProvider sceneCollisionProvider() {
    return applicationModule.provideCollisionUseCase(favoriteRepository());
  }

  private GetCommonRangeParameterUseCase getCommonRangeParameterUseCase() {
    return ClientProvidesFactory.provideClient(applicationModule, getCommonRangeUseCase());
  }

  private DeleteColorModeUseCase deleteColorModeUseCase() {
    return applicationModule.provideDeleteColorModeUseCase(groupStoreProvider.get(), parameterValueStoreProvider.get());
  }

  /**
   * Carries its own deleteColorModeUseCase() over the group and parameter-value stores alongside
   * the fixture store.
   */
  private DeleteColorInformationUseCase deleteColorInformationUseCase() {
    return PlaybackFactory.providePlayback(applicationModule, fixtureStoreProvider.get(), groupStoreProvider.get(), deleteColorModeUseCase());
  }

  private DeleteColorInformationForColorControllableUseCase deleteColorInformationForColorControllableUseCase() {
    return GroupUseCaseFactory.provideGroupUseCase(applicationModule, getColorInformationForColorControllableUseCase(), deleteColorInformationUseCase());
  }

  /**
   * Builds a new getColorModesUseCase() and group-emptiness check per call, so the eight objects
   * counted for getColorModesUseCase() are made here too.
   */
  private GetCommonColorModesUseCase getCommonColorModesUseCase() {
    return applicationModule.provideGetCommonColorModesUseCase(getColorInformationForColorControllableUseCase(), getColorModesUseCase(), getGroupIsEmptyUseCase());
  }

  private UpdateColorInformationUseCase updateColorInformationUseCase() {
    return applicationModule.provideUpdateColorInformationUseCase(fixtureStoreProvider.get(), fixtureController(), getColorModesUseCase(), getColorControllableOrThrowUseCase());
  }

  /**
   * Takes eleven collaborators. getColorModesUseCase() alone is built three times in one call:
   * directly and inside getCommonColorModesUseCase() and updateColorInformationUseCase().
   */
  private RemoveFixtureFromGroupUseCase removeFixtureFromGroupUseCase() {
    return applicationModule.provideRemoveFixtureFromGroupUseCase(updateFixtureUseCase(), groupSelectedFixtureProvider(), createColorInformationUseCase(), deleteColorInformationForColorControllableUseCase(), getColorInformationForColorControllableUseCase(), controlColorControllablesUseCase(), getCommonColorModesUseCase(), getColorModesUseCase(), createColorModeUseCase(), getGroupUseCase(), updateColorInformationUseCase());
  }

  /**
   * Wraps a full removeFixtureFromGroupUseCase() graph plus an enable/disable use case.
   */
  private RemoveFixturesFromGroupUseCase removeFixturesFromGroupUseCase() {
    return applicationModule.provideRemoveGroupUseCase(removeFixtureFromGroupUseCase(), setColorControllablesEnabledUseCase());
  }

  /**
   * Java evaluates all three arguments first, so both the real (55) and demo (56) CyreTia
   * controllers are built on the first call even though only one CyreTiaService comes back; which
   * one depends on chooseCyreTiaController and the scene lookup it receives.
   */
  private CyreTiaService cyreTiaService() {
    return cyreTiaModule.chooseCyreTiaController(cyreTiaControllerImplProvider.get(), fakeCyreTiaControllerProvider.get(), getCurrentSceneUseCase());
  }

  private GetColorInformationOrNullUseCase getColorInformationOrNullUseCase() {
    return applicationModule.provideGetColorInformationOrNullForColorControllableUseCase(fixtureStoreProvider.get());
  }

  private UnassignedFixtureProvider unassignedFixtureProvider() {
    return applicationModule.provideGetFixturesNotInAGroupUseCase(sceneFixtureFilter());
  }

  private GetColorControllablesForSceneUseCase getColorControllablesForSceneUseCase() {
    return applicationModule.provideControlGroupsUseCase(unassignedFixtureProvider(), getGroupsForSceneUseCase());
  }

  /**
   * Eight collaborators, among them the shared parameter-value store (28) and a fresh
   * controlColorControllablesUseCase().
   */
  private ParameterChangeHandler parameterChangeHandler() {
    return applicationModule.provideParameterChangeHandler(parameterValueStoreProvider.get(), getCurrentSceneUseCase(), updateSceneUseCase(), getColorControllablesForSceneUseCase(), getColorInformationForColorControllableUseCase(), getColorModeForColorInformationUseCase(), getParametersUseCase(), controlColorControllablesUseCase());
  }

  /**
   * Fourteen collaborators; through cyreTiaService() its first call builds both CyreTia
   * controllers, and through fixtureController() both light controllers.
   */
  private UpdateColorControllableSettingsUseCase updateColorControllableSettingsUseCase() {
    return applicationModule.provideUpdateColorControllableSettingsUseCase(fixtureController(), cyreTiaService(), parameterStoreProvider.get(), setColorControllablesEnabledUseCase(), getColorModeForColorInformationUseCase(), getColorInformationForColorControllableUseCase(), getFixtureSettingOrNullUseCase(), getPrefer16BitModeUseCase(), getRGBWSliderModeFixtureSettingUseCase(), getColorModesUseCase(), getColorInformationOrNullUseCase(), getFixturesForColorControllablesUseCase(), getParametersUseCase(), parameterChangeHandler());
  }

  /**
   * Deactivation combines enabling, group removal, fixture update and the shared selection store
   * (10).
   */
  private FixturesDeactivator fixturesDeactivator() {
    return ProvideRepositoryFactory.provideRepository(applicationModule, setColorControllablesEnabledUseCase(), removeFixtureFromGroupUseCase(), updateFixtureUseCase(), selectionStoreProvider.get());
  }

  private DeleteCyreTiaUseCase deleteCyreTiaUseCase() {
    return applicationModule.provideDeleteCyreTiaUseCase(parameterStoreProvider.get());
  }

  /**
   * Takes the preset store and five deletion and lookup use cases, two of which are separate
   * DeleteColorInformationUseCase instances.
   */
  private FixtureDeleter fixtureDeleter() {
    return ReaderFactory.provideReader(applicationModule, presetStoreProvider.get(), deleteColorInformationForColorControllableUseCase(), deleteCyreTiaUseCase(), getLooksForSceneUseCase(), getColorInformationListUseCase(), deleteColorInformationUseCase());
  }

  private DeletePortUseCase deletePortUseCase() {
    return applicationModule.provideDeletePortUseCase(settingStoreProvider.get(), fixtureDeleter(), portFixtureProvider());
  }

  /**
   * Cascades through deletePortUseCase(), which carries its own fixtureDeleter() and
   * portFixtureProvider().
   */
  private DeleteZalmeVexUseCase deleteZalmeVexUseCase() {
    return ProvidesRouterFactory.provideRouter(applicationModule, sceneStoreProvider.get(), deletePortUseCase(), getPortsForZalmeVexUseCase());
  }

  private DeleteLookUseCase deleteLookUseCase() {
    return applicationModule.provideDeleteLookUseCase(viewStoreProvider.get(), getColorInformationListUseCase(), deleteColorInformationUseCase(), getCurrentSceneUseCase(), updateSceneUseCase());
  }

  private PlotDeleter plotDeleter() {
    return applicationModule.provideDeletePlotUseCase(binaryStoreProvider.get());
  }

  /**
   * Builds a new cascade of deleters for ZalmeVex nodes, fixtures, looks and plots; the
   * FixtureDeleter passed here is separate from the one inside deleteZalmeVexUseCase().
   */
  private DeleteSceneUseCase deleteSceneUseCase() {
    return applicationModule.provideSceneDeletionUseCase(sceneRepositoryProvider.get(), deleteZalmeVexUseCase(), fixtureDeleter(), projectStoreProvider.get(), deleteLookUseCase(), plotDeleter(), getDradaNixNodesForSceneUseCase(), presetStoreProvider.get(), getGroupsForSceneUseCase(), getLooksForSceneUseCase());
  }

  /**
   * Deletes through a full deleteSceneUseCase() graph, built again on each call.
   */
  private DeleteProjectUseCase deleteProjectUseCase() {
    return UseCaseFactory.provideDeleteSceneAndGroupsUseCase(applicationModule, layerStoreProvider.get(), getScenesUseCase(), deleteSceneUseCase());
  }

  /**
   * Shares the project file serializer (36) with every import and export use case, but carries its
   * own project lookup and deletion graph.
   */
  private OverwriteProjectUseCase overwriteProjectUseCase() {
    return ProvideUseCaseFactory.provideUseCase(applicationModule, projectFileSerializerProvider.get(), getProjectsUseCase(), deleteProjectUseCase());
  }

  private ReloadAndGetCyreTiaUseCase reloadAndGetCyreTiaUseCase() {
    return SyncFactory.provideSync(applicationModule, parameterStoreProvider.get(), cyreTiaService(), getCyreTiaUseCase());
  }

  /**
   * getCyreTiaUseCase() is built twice per call: once directly and once inside
   * reloadAndGetCyreTiaUseCase().
   */
  private GetCommonCyreTiaUseCase getCommonCyreTiaUseCase() {
    return IndexFactory.provideIndex(applicationModule, getFixturesForColorControllablesUseCase(), reloadAndGetCyreTiaUseCase(), getCyreTiaUseCase());
  }

  private ZalmeVexLoader zalmeVexLoader() {
    // Joins a new fixtureController() with the DradaNix node lookup, so its first call also builds
    // both light controllers.
    return applicationModule.provideFixtureControlLightsUseCase(fixtureController(), getDradaNixNodesForSceneUseCase());
  }

  private FindSceneUseCase findSceneUseCase() {
    return LinkFactory.provideLink(applicationModule, getProjectsUseCase(), getScenesUseCase());
  }

  private GetProjectUseCase getProjectUseCase() {
    return applicationModule.provideGetProjectUseCase(layerStoreProvider.get(), getScenesUseCase());
  }

  private GetColorInformationByIdUseCase getColorInformationByIdUseCase() {
    return applicationModule.provideGetColorInformationOrNullUseCase(fixtureStoreProvider.get());
  }

  private PlotExistenceChecker plotExistenceChecker() {
    return applicationModule.provideGetPlotExistsUseCase(binaryStoreProvider.get());
  }

  private SendColorInformationId sendColorInformationId() {
    return applicationModule.provideLiveSyncNotifyColorInformationUseCase(networkServiceProvider.get());
  }

  /**
   * Combines a new parameterChangeHandler(), a live-sync notifier over the network service (60)
   * and its own BytesCodec.
   */
  private UpdateParameterForColorModeUseCase updateParameterForColorModeUseCase() {
    return applicationModule.provideCopyParameterToColorModeUseCase(parameterChangeHandler(), sendColorInformationId(), bytesCodec());
  }

  /**
   * Thirteen collaborators, including the shared state store (61), whose first build also builds
   * the color mode factory (54) and color converter (53).
   */
  private ApplyLookUseCase applyLookUseCase() {
    return applicationModule.provideApplyLookUseCase(getColorControllablesForSceneUseCase(), updateSceneUseCase(), setColorControllablesEnabledUseCase(), getColorInformationListUseCase(), getSceneUseCase(), updateColorInformationUseCase(), getColorInformationForColorControllableUseCase(), getColorModeForColorInformationUseCase(), getParametersUseCase(), updateParameterForColorModeUseCase(), controlColorControllablesUseCase(), groupSelectedFixtureProvider(), stateStoreProvider.get());
  }

  private OverwriteLookUseCase overwriteLookUseCase() {
    return applicationModule.provideOverwriteLookUseCase(viewStoreProvider.get(), fixtureStoreProvider.get(), getSceneUseCase(), getColorControllablesForSceneUseCase(), getColorInformationForColorControllableUseCase(), createColorInformationUseCase(), getColorModeForColorInformationUseCase(), getParametersUseCase(), updateParameterForColorModeUseCase(), updateSceneUseCase(), createColorModeUseCase());
  }

  private UpdateAppSettingUseCase updateAppSettingUseCase() {
    return LoaderFactory.provideLoader(applicationModule, itemStoreProvider.get(), getAppSettingUseCase());
  }

  private GetFixtureSettingDisplayNameUseCase getFixtureSettingDisplayNameUseCase() {
    return applicationModule.provideFixtureSettingDefaultsUseCase(getAppSettingUseCase());
  }

  private CreateGroupUseCase createGroupUseCase() {
    // Creates through the project store and the shared Labeled (27), plus a fresh
    // createColorInformationUseCase().
    return applicationModule.provideCreateGroupUseCase(projectStoreProvider.get(), labeledProvider.get(), createColorInformationUseCase());
  }

  private PresetCreator presetCreator() {
    return ReaderTaskFactory.provideReaderTask(applicationModule, labeledProvider.get(), tagStoreProvider.get(), getColorInformationForColorControllableUseCase(), getColorModeForColorInformationUseCase(), createColorModeUseCase(), getParametersUseCase(), updateParameterForColorModeUseCase(), getAppSettingUseCase(), updateAppSettingUseCase());
  }

  private ImportSceneUseCase2 importSceneUseCase2() {
    return applicationModule.provideImportSceneUseCase(projectFileSerializerProvider.get());
  }

  private CollisionApplier collisionApplier() {
    return applicationModule.provideCollisionDetectionUseCase(favoriteRepository());
  }

  /**
   * Returned by getCommonColorModeChecker(); both collaborators are built new per call.
   */
  private GetColorControllablesCanBeGroupedUseCase getColorControllablesCanBeGroupedUseCase() {
    return applicationModule.provideGroupColorModesUseCase(getGroupIsEmptyUseCase(), getCommonColorModesUseCase());
  }

  private CollisionResultProvider collisionResultProvider() {
    return ProvidesRepositoryFactory.proxyProvide(applicationModule, favoriteRepository());
  }

  private ReloadSettingsFromFixtureUseCase reloadSettingsFromFixtureUseCase() {
    return applicationModule.provideCyreTiaSyncUseCase(parameterStoreProvider.get(), cyreTiaService(), fixtureGetter());
  }

  private RemoveConnectionListener removeConnectionListener() {
    return applicationModule.provideLiveSyncNotifyGroupUseCase(networkServiceProvider.get());
  }

  /**
   * Both sensor controllers (63 and 64) are built before DataSourceFactory sees them, so the first
   * call creates both whichever one is used.
   */
  private FavoriteImporter favoriteImporter() {
    return DataSourceFactory.provideFavoriteImporter(fixtureSensorModule, fixtureSensorControllerImplProvider.get(), fakeSensorReadingsSourceProvider.get(), getCurrentSceneUseCase());
  }

  private CreateSceneUseCase createSceneUseCase() {
    return ProvidesMappingFactory.proxyProvide(applicationModule, sceneRepositoryProvider.get(), labeledProvider.get());
  }

  private StartSceneSync startSceneSync() {
    return StoreProvidesFactory.provideStore(applicationModule, networkServiceProvider.get(), updateSceneUseCase(), getSceneUseCase());
  }

  private PresetExporter presetExporter() {
    return applicationModule.provideImportPresetsUseCase(projectFileSerializerProvider.get());
  }

  private GetFixtureColorProfileUseCase getFixtureColorProfileUseCase() {
    return ProvidesEngineProvider.provideEngine(applicationModule, getColorInformationForColorControllableUseCase(), deviceRepositoryProvider.get(), getPrefer16BitModeUseCase());
  }

  private GetCommonOptionsUseCase getCommonOptionsUseCase() {
    return applicationModule.provideCommonOptionsUseCase();
  }

  /**
   * Reads the shared clock (62); building the clock first time also builds an app-settings lookup
   * and an update use case over the item store.
   */
  private PurchaseExpiry purchaseExpiry() {
    return applicationModule.providePurchaseUseCase(clockProvider.get());
  }

  /**
   * Needs a new fixtureController(), so the first blink builds both light controllers if nothing
   * has yet.
   */
  private BlinkUseCase blinkUseCase() {
    return FilterUseCaseFactory.provideFilterUseCase(applicationModule, fixtureController(), getFixturesForColorControllablesUseCase(), updateFixtureUseCase());
  }

  private DeleteGroupUseCase deleteGroupUseCase() {
    return applicationModule.provideDeleteGroupUseCase(projectStoreProvider.get(), setColorControllablesEnabledUseCase(), removeFixtureFromGroupUseCase(), deleteColorInformationForColorControllableUseCase(), groupSelectedFixtureProvider(), selectionStoreProvider.get());
  }

  private PresetListReader presetListReader() {
    return ReaderServiceFactory.provideReaderService(applicationModule, tagStoreProvider.get());
  }

  /**
   * Uses the shared progress listener (66) together with a fresh preset reader and exporter.
   */
  private BackupPresetsToCloudUseCase backupPresetsToCloudUseCase() {
    return applicationModule.provideExportPresetsToCloudUseCase(progressListenerProvider.get(), getAppSettingUseCase(), presetListReader(), presetExporter());
  }

  private FixtureSettingPresenceChecker fixtureSettingPresenceChecker() {
    return applicationModule.provideGetCyreTiaSupportUseCase(parameterStoreProvider.get(), getFixturesForColorControllablesUseCase());
  }

  private LightSettingsUpdater lightSettingsUpdater() {
    return applicationModule.provideLightFromDradaNixUseCase(fixtureController());
  }

  private GetIsCurrentSettingForColorControllableUseCase getIsCurrentSettingForColorControllableUseCase() {
    return ProvidesSessionFactory.proxyProvide(applicationModule, parameterStoreProvider.get(), getFixturesForColorControllablesUseCase());
  }

  /**
   * Takes the real light controller (47) straight from its provider rather than through
   * fixtureController(), so it never receives the demo one from here.
   */
  private RestoreSceneUseCase restoreSceneUseCase() {
    return PlaybackBindingFactory.provideSceneLightUseCase(applicationModule, lightControllerImplProvider.get(), getGroupsForSceneUseCase(), unassignedFixtureProvider(), setColorControllablesEnabledUseCase(), sceneSelectedFixtureProvider(), getColorInformationForColorControllableUseCase(), getColorModeForColorInformationUseCase(), getFixturesForColorControllablesUseCase(), updateFixtureUseCase(), getIsCurrentSettingForColorControllableUseCase(), updateColorControllableSettingsUseCase(), reloadSettingsFromFixtureUseCase());
  }

  private CreateProjectUseCase createProjectUseCase() {
    return applicationModule.provideCreateProjectUseCase(layerStoreProvider.get(), labeledProvider.get());
  }

  private GetDefaultColorModesUseCase getDefaultColorModesUseCase() {
    return ProvidesDataSourceProvider.provideDataSource(applicationModule, assetRepositoryProvider.get());
  }

  private ExportProjectUseCase exportProjectUseCase() {
    return applicationModule.provideExportProjectUseCase(projectFileSerializerProvider.get());
  }

  /**
   * Backs AppComponent2.isPresetApplicableUseCase(); five collaborators, all new per call.
   */
  private IsPresetApplicableUseCase isPresetApplicableUseCase2() {
    return applicationModule.provideGetColorModesForPresetUseCase(getColorInformationForColorControllableUseCase(), getColorModesUseCase(), getColorModeUseCase(), getColorControllableOrThrowUseCase(), getParametersUseCase());
  }

  private SavePresetUseCase savePresetUseCase() {
    return applicationModule.provideGetPresetsUseCase(tagStoreProvider.get());
  }

  private SetSceneLevelUseCase setSceneLevelUseCase() {
    return ChannelFactory.provideSceneSelectionUseCase(applicationModule, getSceneUseCase(), updateSceneUseCase());
  }

  private ImportPresetsUseCase importPresetsUseCase() {
    return HeaderFactory.provideHeader(applicationModule, projectFileSerializerProvider.get());
  }

  private OverwriteSceneUseCase overwriteSceneUseCase() {
    return applicationModule.provideDeleteSceneUseCase(projectFileSerializerProvider.get(), getScenesUseCase(), deleteSceneUseCase());
  }

  private ImportSceneUseCase importSceneUseCase() {
    return applicationModule.provideImportScenesUseCase(projectFileSerializerProvider.get(), getScenesUseCase());
  }

  private PlotNameReader plotNameReader() {
    return applicationModule.provideGetPlotUseCase(binaryStoreProvider.get());
  }

  private GetCommonParameterUseCase getCommonParameterUseCase() {
    return applicationModule.provideGetCommonOptionsUseCase(getCommonOptionsUseCase());
  }

  private ApplyPresetUseCase applyPresetUseCase() {
    // Eight collaborators around color information, color modes and parameters, built fresh on
    // each call.
    return DownloadTaskFactory.provideDownloadTask(applicationModule, getColorControllableOrThrowUseCase(), setColorControllablesEnabledUseCase(), getColorInformationForColorControllableUseCase(), getColorModeUseCase(), updateColorInformationUseCase(), getColorModeForColorInformationUseCase(), getParametersUseCase(), updateParameterForColorModeUseCase());
  }

  private GetColorModeChangesUseCase getColorModeChangesUseCase() {
    // Mixes the shared device repository (19) with five fresh lookups, two of which build their
    // own GetProfileUseCase.
    return applicationModule.provideColorModeSettingsUseCase(deviceRepositoryProvider.get(), getColorInformationForColorControllableUseCase(), getProfileUseCase(), groupSelectedFixtureProvider(), getPrefer16BitModeUseCase(), getColorControllableOrThrowUseCase());
  }

  private UpdateGroupUseCase updateGroupUseCase() {
    return applicationModule.provideGroupRepositoryUseCase(projectStoreProvider.get());
  }

  private UpdateColorControllableUseCase updateColorControllableUseCase() {
    return ProvideInteractorFactory.provideInteractor(applicationModule, updateFixtureUseCase(), updateGroupUseCase());
  }

  private ImportProjectUseCase importProjectUseCase() {
    return applicationModule.provideImportExportProjectsUseCase(projectFileSerializerProvider.get(), getProjectsUseCase());
  }

  private GetSettingOptionForColorControllablesUseCase getSettingOptionForColorControllablesUseCase() {
    return applicationModule.provideFixtureSupportSettingsUseCase(getFixturesForColorControllablesUseCase(), fixtureSettingPresenceChecker(), getIsCurrentSettingForColorControllableUseCase());
  }

  private StopAllFixturesBlinkingUseCase stopAllFixturesBlinkingUseCase() {
    return applicationModule.provideBlinkFixturesUseCase(getCurrentSceneUseCase(), sceneFixtureFilter(), blinkUseCase());
  }

  private AddConnectionListener addConnectionListener() {
    return applicationModule.provideLiveSyncNotifyDisplayUseCase(networkServiceProvider.get());
  }

  private ConfigurationListProvider configurationListProvider() {
    return applicationModule.provideColorModeSetupUseCase(assetRepositoryProvider.get());
  }

  private AddColorInformationListener addColorInformationListener() {
    return applicationModule.provideLiveSyncNotifyLookUseCase(networkServiceProvider.get());
  }

  private WaitForCurrentSceneUseCase waitForCurrentSceneUseCase() {
    return LocationMapperFactory.provideLocationMapper(applicationModule, sceneRepositoryProvider.get());
  }

  private AddFixtureToGroupUseCase addFixtureToGroupUseCase() {
    // Sixteen collaborators, among them a new fixtureController(), fixtureInfoFactory() and
    // fixtureModelComparator(), and the shared selection store (10).
    return applicationModule.provideGroupFixtureSelectionUseCase(fixtureController(), groupSelectedFixtureProvider(), getColorInformationForColorControllableUseCase(), getColorModesUseCase(), deleteColorInformationForColorControllableUseCase(), createColorInformationUseCase(), createColorModeUseCase(), deleteColorModeUseCase(), getColorModeForColorInformationUseCase(), updateStartAddressUseCase(), updateFixtureUseCase(), controlColorControllablesUseCase(), fixtureInfoFactory(), fixtureModelComparator(), getPrefer16BitModeUseCase(), selectionStoreProvider.get());
  }

  private AddColorControllablesToGroupUseCase addColorControllablesToGroupUseCase() {
    // Wraps a full addFixtureToGroupUseCase() graph and a full deleteGroupUseCase() graph, so one
    // call builds both from scratch.
    return StoreFactory.provideGroupUseCase(applicationModule, addFixtureToGroupUseCase(), groupSelectedFixtureProvider(), deleteGroupUseCase());
  }

  private AddSceneListener addSceneListener() {
    return applicationModule.provideLiveSyncNotifyUseCase(networkServiceProvider.get());
  }

  private DemoProjectSeeder demoProjectSeeder() {
    // Reads the asset source (3), asset repository (4) and project importer (32); case 71 takes
    // one at first build.
    return applicationModule.provideImportProjectUseCase(assetSourceProvider.get(), assetRepositoryProvider.get(), projectImporterProvider.get(), getProjectsUseCase(), createProjectUseCase(), createSceneUseCase(), plotContentWriter(), updateSceneUseCase());
  }

  private PresetListLoader presetListLoader() {
    return ProfileFactory.provideProfile(applicationModule, tagStoreProvider.get());
  }

  private CreateLookUseCase createLookUseCase() {
    return applicationModule.provideCreateLookUseCase(labeledProvider.get(), viewStoreProvider.get(), getSceneUseCase(), overwriteLookUseCase(), updateSceneUseCase());
  }

  private RemoveColorInformationListener removeColorInformationListener() {
    return applicationModule.provideLiveSyncNotifyControllableUseCase(networkServiceProvider.get());
  }

  private ControlSceneUseCase controlSceneUseCase() {
    // Combines control, unassigned-fixture and group lookups for a whole scene, each new per call.
    return CacheFactory2.provideColorControllableControlUseCase(applicationModule, controlColorControllablesUseCase(), unassignedFixtureProvider(), getGroupsForSceneUseCase());
  }

  private RemoveSceneListener removeSceneListener() {
    return applicationModule.provideLiveSyncNotifyChangesUseCase(networkServiceProvider.get());
  }

  private PresetDeleter presetDeleter() {
    return applicationModule.provideColorModePresetUseCase(tagStoreProvider.get(), getColorModeUseCase(), deleteColorModeUseCase());
  }

  private ColorModeChangeUseCase colorModeChangeUseCase() {
    return applicationModule.provideColorModeChangeUseCase(getGroupIsEmptyUseCase(), getCommonColorModesUseCase(), getColorModeForColorInformationUseCase(), getColorInformationForColorControllableUseCase());
  }

  private ValidateAndImportProjectUseCase validateAndImportProjectUseCase() {
    return applicationModule.provideExportProjectsUseCase(projectFileSerializerProvider.get());
  }

  private RandomizeRdmUidUseCase randomizeRdmUidUseCase() {
    // Combines an app-setting lookup with the update use case built from it.
    return applicationModule.provideSetAppSettingUseCase(getAppSettingUseCase(), updateAppSettingUseCase());
  }

  private ColorModeQueryUseCase colorModeQueryUseCase() {
    return applicationModule.provideGetColorModeByIdUseCase(groupStoreProvider.get());
  }

  private FixtureProfileChecker fixtureProfileChecker() {
    // Joins the shared device repository (19) with a fresh fixtureGetter().
    return applicationModule.provideGetFixtureControllerUseCase(deviceRepositoryProvider.get(), fixtureGetter());
  }

  /**
   * Every getter below either returns a shared instance from its provider or calls a private
   * method that builds new objects on each call; callers needing one instance across calls must
   * keep it themselves.
   */
  @Override
  public GetAppSettingsUseCase getGetAppSettingsUseCase() {
    return getAppSettingsUseCase();
  }

  @Override
  public GetColorModeUseCase getGetColorModeUseCase() {
    return getColorModeUseCase();
  }

  @Override
  public GetGroupsForSceneUseCase getGetGroupsForSceneUseCase() {
    return getGroupsForSceneUseCase();
  }

  @Override
  public SelectSceneUseCase getSelectSceneUseCase() {
    return selectSceneUseCase();
  }

  @Override
  public SharedDependencies getSharedDependencies() {
    // Returns a fresh SharedDependencies; two calls give two objects.
    return sharedDependencies();
  }

  @Override
  public GetGroupIsEmptyUseCase getGetGroupIsEmptyUseCase() {
    return getGroupIsEmptyUseCase();
  }

  @Override
  public SaveZalmeVexUseCase getSaveZalmeVexUseCase() {
    return saveZalmeVexUseCase();
  }

  @Override
  public DeviceRepository getDeviceRepository() {
    // Shared: the device repository from case 19.
    return deviceRepositoryProvider.get();
  }

  @Override
  public ExportSceneUseCase getExportSceneUseCase() {
    return exportSceneUseCase();
  }

  @Override
  public GetCyreTiaForGroupUseCase getGetCyreTiaForGroupUseCase() {
    return getCyreTiaForGroupUseCase();
  }

  @Override
  public UpdateProjectUseCase getUpdateProjectUseCase() {
    return updateProjectUseCase();
  }

  @Override
  public SceneCollisionProvider getSceneCollisionProvider() {
    // New on each call, and wrapping a different FavoriteRepository from the one behind
    // getCollisionApplier() and getCollisionResultProvider().
    return sceneCollisionProvider();
  }

  @Override
  public SelectionStore getSelectionStore() {
    // Shared: the selection store from case 10.
    return selectionStoreProvider.get();
  }

  @Override
  public GetCommonRangeParameterUseCase getGetCommonRangeParameterUseCase() {
    return getCommonRangeParameterUseCase();
  }

  @Override
  public PortFixtureProvider getPortFixtureProvider() {
    return portFixtureProvider();
  }

  @Override
  public RemoveFixturesFromGroupUseCase getRemoveFixturesFromGroupUseCase() {
    return removeFixturesFromGroupUseCase();
  }

  @Override
  public GetPortUseCase getGetPortUseCase() {
    return getPortUseCase();
  }

  @Override
  public GetAppSettingUseCase getGetAppSettingUseCase() {
    return getAppSettingUseCase();
  }

  @Override
  public SavePortUseCase getSavePortUseCase() {
    return savePortUseCase();
  }

  @Override
  public FixtureGroupUpdater getFixtureGroupUpdater() {
    return fixtureGroupUpdater();
  }

  @Override
  public ColorModeFactory getColorModeFactory() {
    // Shared: the color mode factory from case 54, built over the color converter (53).
    return colorModeFactoryProvider.get();
  }

  @Override
  public UpdateCurrentSceneUseCase getUpdateCurrentSceneUseCase() {
    return updateCurrentSceneUseCase();
  }

  @Override
  public Labeled getLabeled() {
    // Shared: case 27, the same Labeled passed to every create method here.
    return labeledProvider.get();
  }

  @Override
  public UpdateColorControllableSettingsUseCase getUpdateColorControllableSettingsUseCase() {
    return updateColorControllableSettingsUseCase();
  }

  @Override
  public FixturesDeactivator getFixturesDeactivator() {
    return fixturesDeactivator();
  }

  @Override
  public OverwriteProjectUseCase getOverwriteProjectUseCase() {
    return overwriteProjectUseCase();
  }

  @Override
  public GetCommonCyreTiaUseCase getGetCommonCyreTiaUseCase() {
    return getCommonCyreTiaUseCase();
  }

  @Override
  public ZalmeVexLoader getZalmeVexLoader() {
    return zalmeVexLoader();
  }

  @Override
  public FixtureStore getFixtureStore() {
    // Shared: the fixture store from case 26.
    return fixtureStoreProvider.get();
  }

  @Override
  public ApplyLookUseCase getApplyLookUseCase() {
    return applyLookUseCase();
  }

  @Override
  public OverwriteLookUseCase getOverwriteLookUseCase() {
    return overwriteLookUseCase();
  }

  @Override
  public Clock getClock() {
    // Shared: the clock from case 62.
    return clockProvider.get();
  }

  @Override
  public CreateColorInformationUseCase getCreateColorInformationUseCase() {
    return createColorInformationUseCase();
  }

  @Override
  public UpdateStartAddressUseCase getUpdateStartAddressUseCase() {
    return updateStartAddressUseCase();
  }

  @Override
  public GetFixtureSettingDisplayNameUseCase getGetFixtureSettingDisplayNameUseCase() {
    return getFixtureSettingDisplayNameUseCase();
  }

  @Override
  public CreateGroupUseCase getCreateGroupUseCase() {
    return createGroupUseCase();
  }

  @Override
  public DeleteProjectUseCase getDeleteProjectUseCase() {
    return deleteProjectUseCase();
  }

  @Override
  public PresetCreator getPresetCreator() {
    return presetCreator();
  }

  @Override
  public ImportSceneUseCase2 getImportSceneUseCase2() {
    return importSceneUseCase2();
  }

  @Override
  public CollisionApplier getCollisionApplier() {
    // New per call, over its own FavoriteRepository.
    return collisionApplier();
  }

  @Override
  public GetColorControllablesCanBeGroupedUseCase getCommonColorModeChecker() {
    // AppComponent2 names this getter getCommonColorModeChecker; the value comes from
    // getColorControllablesCanBeGroupedUseCase().
    return getColorControllablesCanBeGroupedUseCase();
  }

  @Override
  public DeleteSceneUseCase getDeleteSceneUseCase() {
    return deleteSceneUseCase();
  }

  @Override
  public CollisionResultProvider getCollisionResultProvider() {
    return collisionResultProvider();
  }

  @Override
  public ReloadSettingsFromFixtureUseCase getReloadSettingsFromFixtureUseCase() {
    return reloadSettingsFromFixtureUseCase();
  }

  @Override
  public RemoveConnectionListener getRemoveConnectionListener() {
    return removeConnectionListener();
  }

  @Override
  public FavoriteImporter getFavoriteImporter() {
    return favoriteImporter();
  }

  @Override
  public CreateSceneUseCase getCreateSceneUseCase() {
    return createSceneUseCase();
  }

  @Override
  public StartSceneSync getStartSceneSync() {
    return startSceneSync();
  }

  @Override
  public DradaNixServer getDradaNixServer() {
    // Shared: the DradaNix server from case 40, also held by the DradaNix bridge (42).
    return dradaNixServerProvider.get();
  }

  @Override
  public PresetExporter getPresetExporter() {
    return presetExporter();
  }

  @Override
  public GetFixtureColorProfileUseCase getGetFixtureColorProfileUseCase() {
    return getFixtureColorProfileUseCase();
  }

  @Override
  public GetColorModesUseCase getGetColorModesUseCase() {
    return getColorModesUseCase();
  }

  @Override
  public DeleteLookUseCase getDeleteLookUseCase() {
    return deleteLookUseCase();
  }

  @Override
  public GetCurrentSceneUseCase getGetCurrentSceneUseCase() {
    return getCurrentSceneUseCase();
  }

  @Override
  public ZalmeVexFixtureProvider getZalmeVexFixtureProvider() {
    return zalmeVexFixtureProvider();
  }

  @Override
  public SaveLookUseCase getSaveLookUseCase() {
    // Shared: case 65, built over the view store (22).
    return saveLookUseCaseProvider.get();
  }

  @Override
  public GetCommonOptionsUseCase getGetCommonOptionsUseCase() {
    return getCommonOptionsUseCase();
  }

  @Override
  public UpdateFixtureUseCase getUpdateFixtureUseCase() {
    return updateFixtureUseCase();
  }

  @Override
  public PurchaseExpiry getPurchaseExpiry() {
    return purchaseExpiry();
  }

  @Override
  public SceneFixtureFilter getSceneFixtureFilter() {
    return sceneFixtureFilter();
  }

  @Override
  public BlinkUseCase getBlinkUseCase() {
    return blinkUseCase();
  }

  @Override
  public DeleteGroupUseCase getDeleteGroupUseCase() {
    return deleteGroupUseCase();
  }

  @Override
  public GetColorModeForColorInformationUseCase getGetColorModeForColorInformationUseCase() {
    return getColorModeForColorInformationUseCase();
  }

  @Override
  public GetFixtureSettingOrNullUseCase getGetFixtureSettingOrNullUseCase() {
    return getFixtureSettingOrNullUseCase();
  }

  @Override
  public CreateColorModeUseCase getCreateColorModeUseCase() {
    return createColorModeUseCase();
  }

  @Override
  public BackupPresetsToCloudUseCase getBackupPresetsToCloudUseCase() {
    return backupPresetsToCloudUseCase();
  }

  @Override
  public GetDradaNixNodesForSceneUseCase getGetDradaNixNodesForSceneUseCase() {
    return getDradaNixNodesForSceneUseCase();
  }

  @Override
  public FixtureSettingPresenceChecker getFixtureSettingPresenceChecker() {
    return fixtureSettingPresenceChecker();
  }

  @Override
  public PlotContentWriter getPlotContentWriter() {
    return plotContentWriter();
  }

  @Override
  public LightSettingsUpdater getLightSettingsUpdater() {
    return lightSettingsUpdater();
  }

  @Override
  public CyreTiaService getCyreTiaService() {
    // New per call, though both CyreTia controllers behind it are shared.
    return cyreTiaService();
  }

  @Override
  public RestoreSceneUseCase getRestoreSceneUseCase() {
    return restoreSceneUseCase();
  }

  @Override
  public UpdateSceneUseCase getUpdateSceneUseCase() {
    return updateSceneUseCase();
  }

  @Override
  public CreateProjectUseCase getCreateProjectUseCase() {
    return createProjectUseCase();
  }

  @Override
  public BytesCodec getBytesCodec() {
    return bytesCodec();
  }

  @Override
  public GetDefaultColorModesUseCase getGetDefaultColorModesUseCase() {
    return getDefaultColorModesUseCase();
  }

  @Override
  public SendColorInformationId getSendColorInformationId() {
    return sendColorInformationId();
  }

  @Override
  public FixtureGetter getFixtureGetter() {
    return fixtureGetter();
  }

  @Override
  public BackupSceneToCloudUseCase getBackupSceneToCloudUseCase() {
    return backupSceneToCloudUseCaseProvider.get();
  }

  @Override
  public IsPresetApplicableUseCase isPresetApplicableUseCase() {
    // AppComponent2 declares this method without a get prefix; it is backed by
    // isPresetApplicableUseCase2().
    return isPresetApplicableUseCase2();
  }

  @Override
  public SavePresetUseCase getSavePresetUseCase() {
    return savePresetUseCase();
  }

  @Override
  public GetProfileUseCase getGetProfileUseCase() {
    return getProfileUseCase();
  }

  @Override
  public GetColorControllablesForSceneUseCase getGetColorControllablesForSceneUseCase() {
    return getColorControllablesForSceneUseCase();
  }

  @Override
  public SceneRepository getSceneRepository() {
    // Shared: the scene repository from case 8.
    return sceneRepositoryProvider.get();
  }

  @Override
  public GetLooksForSceneUseCase getGetLooksForSceneUseCase() {
    return getLooksForSceneUseCase();
  }

  @Override
  public SetSceneLevelUseCase getSetSceneLevelUseCase() {
    return setSceneLevelUseCase();
  }

  @Override
  public FixtureAddressFinder getFixtureAddressFinder() {
    return fixtureAddressFinder();
  }

  @Override
  public Navigator getNavigator() {
    // Shared: case 69, made from the module alone.
    return navigatorProvider.get();
  }

  @Override
  public ImportPresetsUseCase getImportPresetsUseCase() {
    return importPresetsUseCase();
  }

  @Override
  public FindSceneUseCase getFindSceneUseCase() {
    return findSceneUseCase();
  }

  @Override
  public FixtureController getFixtureController() {
    // New per call, but always over the one LightControllerProvider (52).
    return fixtureController();
  }

  @Override
  public GetIsCurrentSettingForColorControllableUseCase getGetIsCurrentSettingForColorControllableUseCase() {
    return getIsCurrentSettingForColorControllableUseCase();
  }

  @Override
  public ControlColorControllablesUseCase getControlColorControllablesUseCase() {
    return controlColorControllablesUseCase();
  }

  @Override
  public OverwriteSceneUseCase getOverwriteSceneUseCase() {
    return overwriteSceneUseCase();
  }

  @Override
  public ImportSceneUseCase getImportSceneUseCase() {
    return importSceneUseCase();
  }

  @Override
  public GetColorControllableOrThrowUseCase getGetColorControllableOrThrowUseCase() {
    return getColorControllableOrThrowUseCase();
  }

  @Override
  public PlotNameReader getPlotNameReader() {
    return plotNameReader();
  }

  @Override
  public GetCommonParameterUseCase getGetCommonParameterUseCase() {
    return getCommonParameterUseCase();
  }

  @Override
  public ApplyPresetUseCase getApplyPresetUseCase() {
    return applyPresetUseCase();
  }

  @Override
  public GetColorModeChangesUseCase getGetColorModeChangesUseCase() {
    return getColorModeChangesUseCase();
  }

  @Override
  public FavoriteRepository getFavoriteRepository() {
    // New per call; state held in one returned repository is not shared by the next.
    return favoriteRepository();
  }

  @Override
  public UpdateAppSettingUseCase getUpdateAppSettingUseCase() {
    return updateAppSettingUseCase();
  }

  @Override
  public GetProjectsUseCase getGetProjectsUseCase() {
    return getProjectsUseCase();
  }

  @Override
  public GetFixturesForColorControllablesUseCase getGetFixturesForColorControllablesUseCase() {
    return getFixturesForColorControllablesUseCase();
  }

  @Override
  public PresetListReader getPresetListReader() {
    return presetListReader();
  }

  @Override
  public UpdateColorInformationUseCase getUpdateColorInformationUseCase() {
    return updateColorInformationUseCase();
  }

  @Override
  public UpdateColorControllableUseCase getUpdateColorControllableUseCase() {
    return updateColorControllableUseCase();
  }

  @Override
  public UniverseFixtureProvider getUniverseFixtureProvider() {
    return universeFixtureProvider();
  }

  @Override
  public ImportProjectUseCase getImportProjectUseCase() {
    return importProjectUseCase();
  }

  @Override
  public GroupSelectedFixtureProvider getGroupSelectedFixtureProvider() {
    return groupSelectedFixtureProvider();
  }

  @Override
  public GetSettingOptionForColorControllablesUseCase getGetSettingOptionForColorControllablesUseCase() {
    return getSettingOptionForColorControllablesUseCase();
  }

  @Override
  public GetZalmeVexUseCase getGetZalmeVexUseCase() {
    return getZalmeVexUseCase();
  }

  @Override
  public StopAllFixturesBlinkingUseCase getStopAllFixturesBlinkingUseCase() {
    return stopAllFixturesBlinkingUseCase();
  }

  @Override
  public GetColorControllableUseCase getGetColorControllableUseCase() {
    return getColorControllableUseCase();
  }

  @Override
  public ParameterStore getParameterStore() {
    // Shared: the parameter store from case 25.
    return parameterStoreProvider.get();
  }

  @Override
  public AddConnectionListener getAddConnectionListener() {
    return addConnectionListener();
  }

  @Override
  public ItemStore getItemStore() {
    // Shared: the item store from case 6.
    return itemStoreProvider.get();
  }

  @Override
  public ConfigurationListProvider getConfigurationListProvider() {
    return configurationListProvider();
  }

  @Override
  public AddColorInformationListener getAddColorInformationListener() {
    return addColorInformationListener();
  }

  @Override
  public WaitForCurrentSceneUseCase getWaitForCurrentSceneUseCase() {
    return waitForCurrentSceneUseCase();
  }

  @Override
  public AddColorControllablesToGroupUseCase getAddColorControllablesToGroupUseCase() {
    return addColorControllablesToGroupUseCase();
  }

  @Override
  public GetGroupUseCase getGetGroupUseCase() {
    return getGroupUseCase();
  }

  @Override
  public UnassignedFixtureProvider getUnassignedFixtureProvider() {
    return unassignedFixtureProvider();
  }

  @Override
  public AddSceneListener getAddSceneListener() {
    return addSceneListener();
  }

  @Override
  public FixtureDeleter getFixtureDeleter() {
    return fixtureDeleter();
  }

  @Override
  public DeleteZalmeVexUseCase getDeleteZalmeVexUseCase() {
    return deleteZalmeVexUseCase();
  }

  @Override
  public GetParametersUseCase getGetParametersUseCase() {
    return getParametersUseCase();
  }

  @Override
  public GetColorInformationForColorControllableUseCase getGetColorInformationForColorControllableUseCase() {
    return getColorInformationForColorControllableUseCase();
  }

  @Override
  public ExportProjectUseCase getExportProjectUseCase() {
    return exportProjectUseCase();
  }

  @Override
  public PerformMigrationsUseCase getPerformMigrationsUseCase() {
    // Shared: case 71, the singleton with the widest dependency list here.
    return performMigrationsUseCaseProvider.get();
  }

  @Override
  public CreateLookUseCase getCreateLookUseCase() {
    return createLookUseCase();
  }

  @Override
  public StateStore getStateStore() {
    // Shared: the state store from case 61.
    return stateStoreProvider.get();
  }

  @Override
  public GetPortsForZalmeVexUseCase getGetPortsForZalmeVexUseCase() {
    return getPortsForZalmeVexUseCase();
  }

  @Override
  public GetPrefer16BitModeUseCase getGetPrefer16BitModeUseCase() {
    return getPrefer16BitModeUseCase();
  }

  @Override
  public RemoveColorInformationListener getRemoveColorInformationListener() {
    return removeColorInformationListener();
  }

  @Override
  public GetSceneUseCase getGetSceneUseCase() {
    return getSceneUseCase();
  }

  @Override
  public SetColorControllablesEnabledUseCase getSetColorControllablesEnabledUseCase() {
    return setColorControllablesEnabledUseCase();
  }

  @Override
  public ControlSceneUseCase getControlSceneUseCase() {
    return controlSceneUseCase();
  }

  @Override
  public RemoveSceneListener getRemoveSceneListener() {
    return removeSceneListener();
  }

  @Override
  public PresetDeleter getPresetDeleter() {
    return presetDeleter();
  }

  @Override
  public GetProjectUseCase getGetProjectUseCase() {
    return getProjectUseCase();
  }

  @Override
  public ColorModeChangeUseCase getColorModeChangeUseCase() {
    return colorModeChangeUseCase();
  }

  @Override
  public ParameterChangeHandler getParameterChangeHandler() {
    return parameterChangeHandler();
  }

  @Override
  public GetCommonColorModesUseCase getGetCommonColorModesUseCase() {
    return getCommonColorModesUseCase();
  }

  @Override
  public ColorSwatchBinder getColorSwatchBinder() {
    // Shared: case 72, over the color converter (53).
    return colorSwatchBinderProvider.get();
  }

  @Override
  public GetScenesUseCase getGetScenesUseCase() {
    return getScenesUseCase();
  }

  @Override
  public FixtureUiMapper getFixtureUiMapper() {
    // Shared: case 73, over the color converter and a profile lookup fixed at first build.
    return fixtureUiMapperProvider.get();
  }

  @Override
  public ValidateAndImportProjectUseCase getValidateAndImportProjectUseCase() {
    return validateAndImportProjectUseCase();
  }

  @Override
  public RandomizeRdmUidUseCase getRandomizeRdmUidUseCase() {
    return randomizeRdmUidUseCase();
  }

  @Override
  public ColorModeQueryUseCase getColorModeQueryUseCase() {
    return colorModeQueryUseCase();
  }

  @Override
  public ConnectedFixtureProvider getConnectedFixtureProvider() {
    return connectedFixtureProvider();
  }

  @Override
  public BackupProjectToCloudUseCase getBackupProjectToCloudUseCase() {
    // Shared: case 67, the same instance that the scene backup (68) holds.
    return backupProjectToCloudUseCaseProvider.get();
  }

  @Override
  public GetColorInformationListUseCase getGetColorInformationListUseCase() {
    return getColorInformationListUseCase();
  }

  @Override
  public FixtureInfoFactory getFixtureInfoFactory() {
    return fixtureInfoFactory();
  }

  @Override
  public ColorConverter getColorConverter() {
    // Shared: the color converter from case 53.
    return colorConverterProvider.get();
  }

  @Override
  public FixtureProfileChecker getFixtureProfileChecker() {
    return fixtureProfileChecker();
  }

  @Override
  public DemoProjectSeeder getDemoProjectSeeder() {
    return demoProjectSeeder();
  }

  @Override
  public SceneSelectedFixtureProvider getSceneSelectedFixtureProvider() {
    return sceneSelectedFixtureProvider();
  }

  @Override
  public LightControllerProvider getLightControllerProvider() {
    // Shared: case 52, holding both light controllers.
    return lightControllerProviderProvider.get();
  }

  @Override
  public void inject(com.syrivel.stellar.application.Application application) {
    // The Application has no injected members.
  }

  /**
   * Gives the dialog a FixtureGetter built for this call; two injected dialogs get two getters
   * over the same preset store.
   */
  @Override
  public void inject(app.fixture.settings.CyreTiaDialog cyreTiaDialog) {
    cyreTiaDialog.setFixtureUseCase(fixtureGetter());
  }

  /**
   * Collects the modules for one component. Each setter throws NullPointerException on null
   * through Preconditions.checkNotNull and returns the builder for chaining; calling a setter
   * twice keeps the last module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private LightControllerModule lightControllerModule;

    private CyreTiaModule cyreTiaModule;

    private FixtureSensorModule fixtureSensorModule;

    private RepositoryModule2 repositoryModule2;

    /**
     * Private; builder() is the only way to obtain one.
     */
    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder lightControllerModule(LightControllerModule lightControllerModule) {
      this.lightControllerModule = Preconditions.checkNotNull(lightControllerModule);
      return this;
    }

    public Builder cyreTiaModule(CyreTiaModule cyreTiaModule) {
      this.cyreTiaModule = Preconditions.checkNotNull(cyreTiaModule);
      return this;
    }

    public Builder fixtureSensorModule(FixtureSensorModule fixtureSensorModule) {
      this.fixtureSensorModule = Preconditions.checkNotNull(fixtureSensorModule);
      return this;
    }

    public Builder repositoryModule2(RepositoryModule2 repositoryModule2) {
      this.repositoryModule2 = Preconditions.checkNotNull(repositoryModule2);
      return this;
    }

    /**
     * ApplicationModule holds the Application and must be given; the other modules have no state
     * and are made here when missing.
     */
    public AppComponent2 build() {
      // Throws IllegalStateException naming ApplicationModule when it was never set.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (lightControllerModule == null) {
        this.lightControllerModule = new LightControllerModule();
      }
      if (cyreTiaModule == null) {
        this.cyreTiaModule = new CyreTiaModule();
      }
      if (fixtureSensorModule == null) {
        this.fixtureSensorModule = new FixtureSensorModule();
      }
      if (repositoryModule2 == null) {
        this.repositoryModule2 = new RepositoryModule2();
      }
      // Each build() makes a separate component with its own singletons; two components built from
      // one Builder share the module objects but not the DoubleCheck instances or what they hold.
      return new DaggerAppComponent2(applicationModule, lightControllerModule, cyreTiaModule, fixtureSensorModule, repositoryModule2);
    }
  }

  /**
   * Builds the singleton with the given id; DoubleCheck keeps the first result.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Read on every get(), so the component's provider fields must already be set; initialize does
     * this before the constructor returns.
     */
    private final DaggerAppComponent2 component;

    /**
     * Fixed at construction; selects one case of the switch in get().
     */
    private final int id;

    SwitchingProvider(DaggerAppComponent2 component, int id) {
      this.component = component;
      this.id = id;
    }

    /**
     * Each case returns its concrete type as T. Because T is erased, the cast is not checked here;
     * an id paired with a field of the wrong type fails only where the caller uses the value, with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      DaggerAppComponent2 c = component;
      // Called only through the DoubleCheck that wraps this provider. If a case throws,
      // DoubleCheck keeps no value, and the next get() runs the case again.
      switch (id) {
        case 0:
          return (T) c.applicationModule.provideApplication();

        case 1:
          // Needs the Application (0), so the first database request builds that first.
          return (T) ProvidesDatabaseProvider.provideDatabase(c.applicationModule, c.applicationProvider.get());

        case 2:
          return (T) ProvidesAssetManagerProvider.provideAssetManager(c.applicationModule);

        case 3:
          // The asset source stands on the AssetManager (2) and is itself the base of the asset
          // repository (4).
          return (T) AssetsProvidesFactory.provideAssetStore(c.applicationModule, c.assetManagerProvider.get());

        case 4:
          return (T) c.applicationModule.provideAppConfiguration(c.assetSourceProvider.get());

        case 5:
          return (T) c.repositoryModule2.provideSupportedCyreTiaProvider();

        case 6:
          // The item store needs the database, the asset repository (4) and the setting mapper
          // (5), so its first build reaches ids 0 to 5.
          return (T) DatabaseGatewayFactory.provideGateway(c.repositoryModule2, c.databaseProvider.get(), c.assetRepositoryProvider.get(), c.settingMapperProvider.get());

        case 7:
          return (T) DatabaseProvideFactory.provideDao(c.repositoryModule2, c.databaseProvider.get());

        case 8:
          return (T) c.repositoryModule2.provideDeviceRepository(c.databaseProvider.get());

        case 9:
          // This case and cases 11, 12, 22, 23 and 25 take a fresh updateCurrentSceneUseCase(),
          // which builds the scene repository (8); that instance stays inside the store for the
          // component's life.
          return (T) LocalRepositoryFactory.provideItemUseCase(c.repositoryModule2, c.databaseProvider.get(), c.updateCurrentSceneUseCase());

        case 10:
          return (T) c.repositoryModule2.provideSwatchStorage();

        case 11:
          return (T) ProvidesStoreProvider.provideStore(c.repositoryModule2, c.databaseProvider.get(), c.updateCurrentSceneUseCase());

        case 12:
          return (T) CacheFactory3.provideCache(c.repositoryModule2, c.databaseProvider.get(), c.updateCurrentSceneUseCase());

        case 13:
          return (T) c.applicationModule.provideParameterMapper();

        case 14:
          return (T) c.applicationModule.provideColorModeMapper(c.parameterMapperProvider.get());

        case 15:
          return (T) NoArgProvideFactory.provideRepository(c.applicationModule);

        case 16:
          return (T) c.applicationModule.provideManufacturerMapper();

        case 17:
          return (T) c.applicationModule.provideParameterPropertyMapper(c.parameterMapperProvider.get());

        case 18:
          // Gets its own BytesCodec plus the asset repository and mappers 13 to 17; the device
          // repository (19) and DMX repository (34) are built on it.
          return (T) SessionProvidesFactory.provideSession(c.applicationModule, c.assetRepositoryProvider.get(), c.bytesCodec(), c.colorModeMapperProvider.get(), c.personalityMapperProvider.get(), c.manufacturerMapperProvider.get(), c.parameterMapperProvider.get(), c.propertyMapperProvider.get());

        case 19:
          return (T) c.applicationModule.provideProfileController(c.fixtureLibraryProvider.get());

        case 20:
          return (T) ProvideDataRepositoryFactory.provideDataRepository(c.repositoryModule2, c.databaseProvider.get());

        case 21:
          return (T) c.repositoryModule2.provideUserRepository(c.databaseProvider.get());

        case 22:
          return (T) RepositoryFactory.provideRepository(c.repositoryModule2, c.databaseProvider.get(), c.updateCurrentSceneUseCase());

        case 23:
          return (T) DatabaseProvidesFactory2.provideDatabase(c.repositoryModule2, c.databaseProvider.get(), c.updateCurrentSceneUseCase());

        case 24:
          return (T) ProvidesRepositoryProvider.provideRepository(c.applicationModule, c.assetRepositoryProvider.get());

        case 25:
          // Besides the database and setting lookup (24), it takes a new
          // updateCurrentSceneUseCase(), fixtureGetter() and getProfileUseCase(); the last two
          // build the preset store (11) and device repository (19) on the way.
          return (T) DatabaseProvidesFactory.provideDatabaseService(c.repositoryModule2, c.databaseProvider.get(), c.settingLookupProvider.get(), c.updateCurrentSceneUseCase(), c.fixtureGetter(), c.getProfileUseCase());

        case 26:
          return (T) c.repositoryModule2.provideProjectRepository(c.databaseProvider.get());

        case 27:
          // The shared Labeled, passed to every create method here, to the project importer (32)
          // and to the real light controller (47).
          return (T) DispatcherServiceFactory.provideDispatcherService(c.applicationModule);

        case 28:
          return (T) c.repositoryModule2.provideSelectionRepository(c.databaseProvider.get());

        case 29:
          return (T) c.applicationModule.provideFilesDirectory(c.applicationProvider.get());

        case 30:
          return (T) c.applicationModule.provideFileUtil(c.fileProvider.get());

        case 31:
          // Combines the encrypted storage (30) with the files directory (29); plot readers,
          // writers and deleters all go through it.
          return (T) c.repositoryModule2.provideFileRepository(c.encryptedStorageProvider.get(), c.fileProvider.get());

        case 32:
          // Takes eleven shared stores and the Labeled (27) plus three fresh helpers, so its first
          // get() builds most of the storage layer.
          return (T) c.applicationModule.provideProjectImporter(c.tagStoreProvider.get(), c.groupStoreProvider.get(), c.layerStoreProvider.get(), c.sceneRepositoryProvider.get(), c.viewStoreProvider.get(), c.sceneStoreProvider.get(), c.settingStoreProvider.get(), c.projectStoreProvider.get(), c.presetStoreProvider.get(), c.parameterStoreProvider.get(), c.fixtureStoreProvider.get(), c.labeledProvider.get(), c.saveParameterValueUseCase(), c.plotContentWriter(), c.bytesCodec());

        case 33:
          // Captures fifteen fresh use cases and the asset repository; as a singleton it keeps
          // those use cases from its first build for the component's life.
          return (T) c.applicationModule.provideSharableMapper(c.getScenesUseCase(), c.getLookUseCase(), c.getDradaNixNodesForSceneUseCase(), c.getGroupsForSceneUseCase(), c.getLooksForSceneUseCase(), c.plotContentFetcher(), c.getColorModesUseCase(), c.getColorInformationForColorControllableUseCase(), c.getColorModeUseCase(), c.getColorInformationListUseCase(), c.getPortsForZalmeVexUseCase(), c.portFixtureProvider(), c.getCyreTiaUseCase(), c.getParameterValuesUseCase(), c.bytesCodec(), c.assetRepositoryProvider.get());

        case 34:
          return (T) c.applicationModule.provideDmxProfileControllerImplFor(c.fixtureLibraryProvider.get());

        case 35:
          return (T) c.applicationModule.provideSharableMigrator(c.assetRepositoryProvider.get(), c.dmxRepositoryProvider.get());

        case 36:
          // Joins the importer (32), sharable mapper (33), encrypted storage (30) and migrator
          // (35); every import, export and overwrite method here shares it.
          return (T) c.applicationModule.provideProjectFileSerializer(c.projectImporterProvider.get(), c.sharableMapperProvider.get(), c.encryptedStorageProvider.get(), c.bytesCodec(), c.getProjectsUseCase(), c.getScenesUseCase(), c.sharableMigratorProvider.get(), c.assetRepositoryProvider.get());

        case 37:
          return (T) c.applicationModule.provideCollisionDetector(c.fixtureModelComparator());

        case 38:
          // Reuses the shared detector (37) rather than a new one, and adds its own model
          // comparator and address finder.
          return (T) ExtractorFactory.provideExtractor(c.applicationModule, c.collisionDetectorProvider.get(), c.fixtureModelComparator(), c.fixtureAddressFinder());

        case 39:
          // Seven fresh lookups plus the DMX repository (34); they are fixed at its first build.
          return (T) ReportPresenterFactory.provideReportPresenter(c.applicationModule, c.dmxRepositoryProvider.get(), c.getColorInformationForColorControllableUseCase(), c.getColorModeForColorInformationUseCase(), c.universeFixtureProvider(), c.getFixtureParameterValuesUseCase(), c.getFixtureSettingOrNullUseCase(), c.getPrefer16BitModeUseCase());

        case 40:
          return (T) c.applicationModule.provideDradaNixServer();

        case 41:
          return (T) HelperProvideFactory.provideHelper(c.applicationModule);

        case 42:
          // The DradaNix bridge needs the server (40) and the discovery helper (41); discovery
          // (44), the lister (43), both real controllers (47, 55) and the real sensor controller
          // (63) read it.
          return (T) c.applicationModule.provideDradaNixBridge(c.dradaNixServerProvider.get(), c.zalmeVexDiscoveryProvider.get());

        case 43:
          // Takes a fixtureInfoFactory() and app-setting lookup that stay inside the lister, plus
          // the frame builder (39) and bridge (42).
          return (T) c.applicationModule.provideColorController(c.fixtureInfoFactory(), c.dmxFrameBuilderProvider.get(), c.getAppSettingUseCase(), c.dradaNixProvider.get());

        case 44:
          return (T) c.lightControllerModule.provideDiscovery(c.dradaNixProvider.get(), c.getAppSettingUseCase());

        case 45:
          // The blinker keeps the four fresh use cases it gets here, including its own
          // controlColorControllablesUseCase(), which reads the fixture lister (43).
          return (T) c.lightControllerModule.provideLightBlinker(c.getCurrentSceneUseCase(), c.sceneFixtureFilter(), c.updateFixtureUseCase(), c.controlColorControllablesUseCase());

        case 46:
          return (T) ControllerServiceFactory.provideControllerService(c.applicationModule, c.getAppSettingUseCase(), c.getPortUseCase(), c.getZalmeVexUseCase());

        case 47:
          // Twenty-nine arguments: the bridge (42), discovery (44), blinker (45), RDM request
          // factory (46), Labeled (27) and fixture library (18), with twenty-three fresh use
          // cases.
          return (T) c.lightControllerModule.provideRealLightController(c.dradaNixProvider.get(), c.discoveryProvider.get(), c.labeledProvider.get(), c.fixtureLibraryProvider.get(), c.lightBlinkerProvider.get(), c.removeZalmeVexUseCase(), c.zalmeVexFixtureProvider(), c.getDradaNixNodesForSceneUseCase(), c.getPortsForZalmeVexUseCase(), c.updateFixtureUseCase(), c.sceneSelectedFixtureProvider(), c.savePortUseCase(), c.saveZalmeVexUseCase(), c.updatePortUseCase(), c.getPortUseCase(), c.connectedFixtureProvider(), c.getZalmeVexUseCase(), c.controlColorControllablesUseCase(), c.createColorModeUseCase(), c.getAppSettingUseCase(), c.getFixturesForColorControllablesUseCase(), c.fixtureGroupUpdater(), c.createColorInformationUseCase(), c.getPrefer16BitModeUseCase(), c.rdmRequestFactoryProvider.get(), c.getColorModeForColorInformationUseCase(), c.getColorInformationForColorControllableUseCase(), c.getFixtureSettingOrNullUseCase(), c.fixtureGetter());

        case 48:
          return (T) c.lightControllerModule.provideDemoZalmeVexMapper();

        case 49:
          return (T) RepositoryFactory2.provideRepository(c.lightControllerModule);

        case 50:
          return (T) c.lightControllerModule.provideDemoFixtureMapper();

        case 51:
          // Twenty arguments, using the demo mappers 48 to 50 in place of the bridge and discovery
          // that the real controller needs.
          return (T) c.lightControllerModule.provideFakeLightController(c.fixtureLibraryProvider.get(), c.assetRepositoryProvider.get(), c.getDradaNixNodesForSceneUseCase(), c.saveZalmeVexUseCase(), c.sceneFixtureFilter(), c.getPortsForZalmeVexUseCase(), c.fixtureGroupUpdater(), c.savePortUseCase(), c.createColorInformationUseCase(), c.createColorModeUseCase(), c.getFixturesForColorControllablesUseCase(), c.updateFixtureUseCase(), c.getPrefer16BitModeUseCase(), c.zalmeVexMapperProvider.get(), c.portMapperProvider.get(), c.fixtureMapperProvider.get(), c.getColorModeForColorInformationUseCase(), c.getColorInformationForColorControllableUseCase(), c.fixtureGetter(), c.getFixtureSettingOrNullUseCase());

        case 52:
          // Receives both controllers already built, so once this provider has been read both
          // exist, whichever one is used later.
          return (T) c.lightControllerModule.provideLightControllerProvider(c.lightControllerImplProvider.get(), c.fakeLightControllerImplProvider.get());

        case 53:
          return (T) c.applicationModule.provideColorUtil();

        case 54:
          return (T) BoundProvideFactory.provideService(c.applicationModule, c.colorConverterProvider.get());

        case 55:
          // The real CyreTia controller needs the bridge (42) and RDM request factory (46); the
          // demo one below needs only the setting lookup and a profile lookup.
          return (T) c.cyreTiaModule.createRealCyreTiaController(c.dradaNixProvider.get(), c.settingLookupProvider.get(), c.rdmRequestFactoryProvider.get(), c.getProfileUseCase());

        case 56:
          return (T) c.cyreTiaModule.createFakeCyreTiaController(c.settingLookupProvider.get(), c.getProfileUseCase());

        case 57:
          // Built over the sharable mapper (33) and four fresh lookups.
          return (T) c.applicationModule.provideLiveSyncServer(c.sharableMapperProvider.get(), c.findSceneUseCase(), c.plotContentReader(), c.getColorControllablesForSceneUseCase(), c.getColorInformationOrNullUseCase());

        case 58:
          return (T) ClockFactory.provideEventBus(c.applicationModule);

        case 59:
          return (T) c.applicationModule.provideAppInfoUseCase(c.getAppSettingUseCase(), c.bytesCodec());

        case 60:
          // Takes the sync lifecycle (57), sharing client (58), broadcast (59), project importer
          // (32), asset repository and selection store, plus twenty fresh use cases. Each listener
          // method that reads networkServiceProvider shares this one instance.
          return (T) c.applicationModule.provideLiveSyncController(c.syncLifecycleProvider.get(), c.sharingClientProvider.get(), c.liveSyncBroadcastProvider.get(), c.projectImporterProvider.get(), c.getCurrentSceneUseCase(), c.getProjectUseCase(), c.getColorInformationByIdUseCase(), c.getColorControllablesForSceneUseCase(), c.getColorControllableOrThrowUseCase(), c.getSceneUseCase(), c.getColorInformationForColorControllableUseCase(), c.deleteColorInformationUseCase(), c.sceneFixtureFilter(), c.setColorControllablesEnabledUseCase(), c.getGroupsForSceneUseCase(), c.selectSceneUseCase(), c.deleteSceneUseCase(), c.getScenesUseCase(), c.updateSceneUseCase(), c.getProjectsUseCase(), c.plotExistenceChecker(), c.plotContentWriter(), c.plotDeleter(), c.getLooksForSceneUseCase(), c.assetRepositoryProvider.get(), c.selectionStoreProvider.get());

        case 61:
          // Needs the color mode factory (54) alongside three fresh lookups.
          return (T) c.repositoryModule2.provideSwatchManager(c.getColorControllableOrThrowUseCase(), c.getColorModeForColorInformationUseCase(), c.getParametersUseCase(), c.colorModeFactoryProvider.get());

        case 62:
          return (T) c.repositoryModule2.provideAppSettingsRepository(c.getAppSettingsUseCase(), c.updateAppSettingUseCase());

        case 63:
          // The real sensor controller needs the bridge (42) and RDM request factory (46); the
          // demo one below needs no arguments.
          return (T) c.fixtureSensorModule.provideRealFixtureSensorController(c.dradaNixProvider.get(), c.rdmRequestFactoryProvider.get());

        case 64:
          return (T) c.fixtureSensorModule.provideFakeFixtureSensorController();

        case 65:
          return (T) PresenterFactory.providePresenter(c.applicationModule, c.viewStoreProvider.get());

        case 66:
          return (T) ConfigFactory.provideConfig(c.applicationModule);

        case 67:
          // Built over the progress listener (66) and three fresh use cases.
          return (T) c.applicationModule.provideSaveProjectToCloudUseCase(c.progressListenerProvider.get(), c.getAppSettingUseCase(), c.exportProjectUseCase(), c.getProjectUseCase());

        case 68:
          // Holds the project backup (67), so reading this provider builds 67 and 66 as well.
          return (T) c.applicationModule.provideCloudSceneSyncUseCase(c.getAppSettingUseCase(), c.getSceneUseCase(), c.backupProjectToCloudUseCaseProvider.get());

        case 69:
          return (T) c.applicationModule.provideDmxProfileMapper();

        case 70:
          // Reads the files directory (29) and three fresh scene and project use cases.
          return (T) ProvidesDatabaseFactory.proxyProvide(c.applicationModule, c.fileProvider.get(), c.getProjectsUseCase(), c.getScenesUseCase(), c.updateSceneUseCase());

        case 71:
          // Thirty arguments, among them a demoProjectSeeder() and a deleteSceneUseCase() graph,
          // the shared stores and the platform migrations (70).
          return (T) ViewModelFactory3.provideViewModel(c.applicationModule, c.deviceRepositoryProvider.get(), c.getAppSettingUseCase(), c.getProjectsUseCase(), c.getScenesUseCase(), c.demoProjectSeeder(), c.sceneFixtureRepositoryProvider(), c.updateFixtureUseCase(), c.deleteSceneUseCase(), c.getColorControllablesForSceneUseCase(), c.getColorInformationForColorControllableUseCase(), c.getColorModeForColorInformationUseCase(), c.getParametersWithoutValuesUseCase(), c.loadStoredValueForParameterOrStoreCurrentValueUseCase(), c.parameterChangeHandler(), c.getLooksForSceneUseCase(), c.getColorInformationListUseCase(), c.getColorControllableOrThrowUseCase(), c.presetListLoader(), c.getColorModeUseCase(), c.isPresetApplicableUseCase2(), c.getColorModesUseCase(), c.deleteColorInformationUseCase(), c.getProfileUseCase(), c.parameterValueStoreProvider.get(), c.groupStoreProvider.get(), c.fixtureStoreProvider.get(), c.tagStoreProvider.get(), c.parameterStoreProvider.get(), c.assetRepositoryProvider.get(), c.platformSpecificMigrationsProvider.get());

        case 72:
          return (T) ProvidesPresenterFactory.proxyProvide(c.applicationModule, c.colorConverterProvider.get());

        case 73:
          return (T) c.applicationModule.provideFixtureModelTransformUseCase(c.colorConverterProvider.get(), c.getProfileUseCase());

        default:
          // Reached only if a SwitchingProvider is made with an id outside 0 to 73; the id becomes
          // the error's message.
          throw new AssertionError(id);
      }
    }
  }
}
