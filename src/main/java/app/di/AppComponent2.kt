/*
 * Declares the application-wide Dagger graph: AppComponent2 combines five modules under the
 * Singleton scope and offers many use cases, stores and services as read-only properties. Each
 * property is a provision method. It is the only way the dependent components in this package,
 * such as LiveSyncComponent or ColorPresetsComponent, can reach a binding from this graph. The
 * presenter modules shown here take those objects as parameters, add a view they hold, and build a
 * new presenter on each request. The two inject functions fill the annotated members of the
 * application object and of the settings dialog from this same graph.
 */
package app.di

import app.io.service.DeviceRepository
import app.io.service.FavoriteImporter
import app.io.service.FavoriteRepository
import app.io.service.FixtureController
import app.io.service.CyreTiaService
import app.colormode.ColorModeFactory
import app.store.Clock
import app.store.FixtureStore
import app.store.ItemStore
import app.store.ParameterStore
import app.store.SceneRepository
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.dradanix.ZalmeVexLoader
import app.usecase.dradanix.LightSettingsUpdater
import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.SaveZalmeVexUseCase
import cloud.dalrero.BackupPresetsToCloudUseCase
import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.GetColorControllableUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.ConfigurationListProvider
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecase.config.GetDefaultColorModesUseCase
import app.usecase.config.GetFixtureColorProfileUseCase
import app.usecase.demo.DemoProjectSeeder
import app.dmx.control.FixtureInfoFactory
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.FixtureProfileChecker
import app.fixture.usecase.FixturesDeactivator
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.PortFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.usecase.UniverseFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.usecase.UpdateStartAddressUseCase
import app.domain.cyretia.FixtureAddressFinder
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetCyreTiaForGroupUseCase
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.group.AddColorControllablesToGroupUseCase
import app.domain.group.ColorModeChangeUseCase
import app.domain.group.GetColorControllablesCanBeGroupedUseCase
import app.domain.group.CreateGroupUseCase
import app.domain.group.DeleteGroupUseCase
import app.domain.group.GetCommonColorModesUseCase
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.group.RemoveFixturesFromGroupUseCase
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.livesync.commands.SendColorInformationId
import app.livesync.commands.StartSceneSync
import app.look.sync.ApplyLookUseCase
import app.look.sync.CreateLookUseCase
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.look.sync.OverwriteLookUseCase
import app.look.sync.SaveLookUseCase
import app.domain.migration.PerformMigrationsUseCase
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonParameterUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotNameReader
import app.domain.control.ApplyPresetUseCase
import app.domain.control.ImportPresetsUseCase
import app.domain.control.IsPresetApplicableUseCase
import app.domain.control.PresetCreator
import app.domain.control.PresetDeleter
import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.domain.control.SavePresetUseCase
import app.profile.usecase.GetProfileUseCase
import app.domain.project.CreateProjectUseCase
import app.domain.project.DeleteProjectUseCase
import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.project.ImportProjectUseCase
import app.domain.project.OverwriteProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.project.ValidateAndImportProjectUseCase
import app.purchase.expiry.PurchaseExpiry
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.ExportSceneUseCase
import app.domain.scene.FindSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.ImportSceneUseCase
import app.domain.scene.ImportSceneUseCase2
import app.domain.scene.OverwriteSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.SetSceneLevelUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.RandomizeRdmUidUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.fixture.util.BytesCodec
import app.fixture.util.ColorConverter
import app.fixture.util.Labeled
import dradanix.net.DradaNixServer
import app.ui.mapper.FixtureUiMapper
import app.section.Navigator
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.SavePortUseCase
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import dagger.Component
import javax.inject.Singleton

/**
 * The Singleton scope ties every Singleton-annotated binding in the listed modules, such as the
 * two controllers built in CyreTiaModule, to one instance per AppComponent2 instance. Unscoped
 * provider methods still run again on each request. The dependent components here carry no scope
 * annotation, which Dagger allows for a dependency on a scoped component. Anything they create
 * lives only as long as their own component instance.
 */
@Singleton
@Component(
    modules = [
        ApplicationModule::class, LightControllerModule::class, CyreTiaModule::class,
        FixtureSensorModule::class, RepositoryModule2::class
    ]
)
/**
 * Dagger generates the implementation of this interface. Property names are free, because each
 * binding is looked up by its declared type alone. Every type listed must be bound in one of the
 * five modules or have an injectable constructor, or the graph fails at compile time. Removing a
 * property that a dependent module asks for breaks that dependent component at compile time, even
 * if nothing in this graph changes.
 */
interface AppComponent2 {
    val getAppSettingsUseCase: GetAppSettingsUseCase
    val getColorModeUseCase: GetColorModeUseCase
    val getGroupsForSceneUseCase: GetGroupsForSceneUseCase
    val selectSceneUseCase: SelectSceneUseCase
    val sharedDependencies: SharedDependencies
    val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase
    val saveZalmeVexUseCase: SaveZalmeVexUseCase
    val deviceRepository: DeviceRepository
    val exportSceneUseCase: ExportSceneUseCase
    val getCyreTiaForGroupUseCase: GetCyreTiaForGroupUseCase
    val updateProjectUseCase: UpdateProjectUseCase
    val sceneCollisionProvider: SceneCollisionProvider
    /**
     * Both ColorPresetsModule and LiveSyncModule take a SelectionStore parameter, each named
     * selectedColorControllablesRepository, and reach it only through this property.
     */
    val selectionStore: SelectionStore
    val getCommonRangeParameterUseCase: GetCommonRangeParameterUseCase
    val portFixtureProvider: PortFixtureProvider
    val removeFixturesFromGroupUseCase: RemoveFixturesFromGroupUseCase
    val getPortUseCase: GetPortUseCase
    /**
     * Needed by both presenter modules. Each of them also takes UpdateAppSettingUseCase, which is
     * exposed further down the list.
     */
    val getAppSettingUseCase: GetAppSettingUseCase
    val savePortUseCase: SavePortUseCase
    val fixtureGroupUpdater: FixtureGroupUpdater
    /**
     * ColorPresetsModule receives this factory under the parameter name swatchCalculatorFactory.
     * Only the type matters for the lookup.
     */
    val colorModeFactory: ColorModeFactory
    val updateCurrentSceneUseCase: UpdateCurrentSceneUseCase
    val labeled: Labeled
    val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase
    val fixturesDeactivator: FixturesDeactivator
    val overwriteProjectUseCase: OverwriteProjectUseCase
    val getCommonCyreTiaUseCase: GetCommonCyreTiaUseCase
    val zalmeVexLoader: ZalmeVexLoader
    val fixtureStore: FixtureStore
    val applyLookUseCase: ApplyLookUseCase
    val overwriteLookUseCase: OverwriteLookUseCase
    val clock: Clock
    val createColorInformationUseCase: CreateColorInformationUseCase
    val updateStartAddressUseCase: UpdateStartAddressUseCase
    val getFixtureSettingDisplayNameUseCase: GetFixtureSettingDisplayNameUseCase
    val createGroupUseCase: CreateGroupUseCase
    val deleteProjectUseCase: DeleteProjectUseCase
    val presetCreator: PresetCreator
    val importSceneUseCase2: ImportSceneUseCase2
    val collisionApplier: CollisionApplier
    /**
     * The property name differs from its type, GetColorControllablesCanBeGroupedUseCase. A
     * dependent that asks for that type still gets this binding, and no dependent can ask for it
     * by the name.
     */
    val commonColorModeChecker: GetColorControllablesCanBeGroupedUseCase
    val deleteSceneUseCase: DeleteSceneUseCase
    val collisionResultProvider: CollisionResultProvider
    val reloadSettingsFromFixtureUseCase: ReloadSettingsFromFixtureUseCase
    val removeConnectionListener: RemoveConnectionListener
    val favoriteImporter: FavoriteImporter
    val createSceneUseCase: CreateSceneUseCase
    val startSceneSync: StartSceneSync
    val dradaNixServer: DradaNixServer
    val presetExporter: PresetExporter
    val getFixtureColorProfileUseCase: GetFixtureColorProfileUseCase
    val getColorModesUseCase: GetColorModesUseCase
    val deleteLookUseCase: DeleteLookUseCase
    /**
     * Its result at the moment a CyreTiaService is requested decides which controller is returned.
     * For example, with a demo scene open, a request yields FakeCyreTiaController; after a
     * non-demo scene is selected, the next request yields CyreTiaControllerImpl.
     */
    val getCurrentSceneUseCase: GetCurrentSceneUseCase
    val zalmeVexFixtureProvider: ZalmeVexFixtureProvider
    val saveLookUseCase: SaveLookUseCase
    val getCommonOptionsUseCase: GetCommonOptionsUseCase
    val updateFixtureUseCase: UpdateFixtureUseCase
    val purchaseExpiry: PurchaseExpiry
    val sceneFixtureFilter: SceneFixtureFilter
    val blinkUseCase: BlinkUseCase
    val deleteGroupUseCase: DeleteGroupUseCase
    val getColorModeForColorInformationUseCase: GetColorModeForColorInformationUseCase
    val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
    val createColorModeUseCase: CreateColorModeUseCase
    /**
     * Passed to PresetsPresenter as savePresetsToCloudUseCase.
     */
    val backupPresetsToCloudUseCase: BackupPresetsToCloudUseCase
    val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase
    val fixtureSettingPresenceChecker: FixtureSettingPresenceChecker
    val plotContentWriter: PlotContentWriter
    val lightSettingsUpdater: LightSettingsUpdater
    /**
     * This binding comes from an unscoped choice in CyreTiaModule. Each read therefore
     * looks at the current scene again and may return the fake or the real controller. A caller
     * that kept an earlier result keeps it after the scene changes.
     */
    val cyreTiaService: CyreTiaService
    val restoreSceneUseCase: RestoreSceneUseCase
    val updateSceneUseCase: UpdateSceneUseCase
    val createProjectUseCase: CreateProjectUseCase
    val bytesCodec: BytesCodec
    val getDefaultColorModesUseCase: GetDefaultColorModesUseCase
    val sendColorInformationId: SendColorInformationId
    val fixtureGetter: FixtureGetter
    val backupSceneToCloudUseCase: BackupSceneToCloudUseCase
    val isPresetApplicableUseCase: IsPresetApplicableUseCase
    val savePresetUseCase: SavePresetUseCase
    /**
     * GetProfileUseCase is used in two places: CyreTiaModule passes it into both controllers, and
     * LiveSyncModule hands it to the sidebar presenter as getFixtureModelUseCase.
     */
    val getProfileUseCase: GetProfileUseCase
    val getColorControllablesForSceneUseCase: GetColorControllablesForSceneUseCase
    /**
     * LiveSyncModule pulls SceneRepository from here for the sidebar presenter.
     */
    val sceneRepository: SceneRepository
    val getLooksForSceneUseCase: GetLooksForSceneUseCase
    val setSceneLevelUseCase: SetSceneLevelUseCase
    val fixtureAddressFinder: FixtureAddressFinder
    /**
     * LiveSyncModule passes this as the last argument of the sidebar presenter.
     */
    val navigator: Navigator
    val importPresetsUseCase: ImportPresetsUseCase
    val findSceneUseCase: FindSceneUseCase
    val fixtureController: FixtureController
    val getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase
    val controlColorControllablesUseCase: ControlColorControllablesUseCase
    val overwriteSceneUseCase: OverwriteSceneUseCase
    val importSceneUseCase: ImportSceneUseCase
    /**
     * ColorPresetsModule requests this type under the name getColorControllableUseCase. Because
     * the lookup is by type, it receives this binding and not the separate
     * GetColorControllableUseCase exposed further down.
     */
    val getColorControllableOrThrowUseCase: GetColorControllableOrThrowUseCase
    val plotNameReader: PlotNameReader
    val getCommonParameterUseCase: GetCommonParameterUseCase
    val applyPresetUseCase: ApplyPresetUseCase

    /**
     * Members injection: Dagger sets the injectable members of an Application that already exists;
     * it does not create one. Those members stay unset until this function has been called.
     */
    fun inject(application: Application)

    /**
     * Passed to PresetsPresenter as getManualPersonalityChangesRequiredForColorModeChangeUseCase.
     */
    val getColorModeChangesUseCase: GetColorModeChangesUseCase
    val favoriteRepository: FavoriteRepository
    val updateAppSettingUseCase: UpdateAppSettingUseCase
    val getProjectsUseCase: GetProjectsUseCase
    /**
     * LiveSyncModule takes this for the sidebar presenter.
     */
    val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
    val presetListReader: PresetListReader
    val updateColorInformationUseCase: UpdateColorInformationUseCase
    val updateColorControllableUseCase: UpdateColorControllableUseCase
    val universeFixtureProvider: UniverseFixtureProvider
    val importProjectUseCase: ImportProjectUseCase
    val groupSelectedFixtureProvider: GroupSelectedFixtureProvider
    val getSettingOptionForColorControllablesUseCase: GetSettingOptionForColorControllablesUseCase
    val getZalmeVexUseCase: GetZalmeVexUseCase
    val stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase
    val getColorControllableUseCase: GetColorControllableUseCase
    val parameterStore: ParameterStore
    val addConnectionListener: AddConnectionListener
    val itemStore: ItemStore
    val configurationListProvider: ConfigurationListProvider

    /**
     * CyreTiaFragment is injected through CyreTiaComponent2 and its extra modules. This dialog is
     * injected straight from this graph, so it can use only the bindings of the five application
     * modules and injectable constructors.
     */
    fun inject(cyreTiaDialog: app.fixture.settings.CyreTiaDialog)

    val addColorInformationListener: AddColorInformationListener
    /**
     * The sidebar presenter's getCurrentSceneUseCase parameter is filled from
     * WaitForCurrentSceneUseCase, not from GetCurrentSceneUseCase. GetCurrentSceneUseCase is used
     * by CyreTiaModule to pick the settings controller.
     */
    val waitForCurrentSceneUseCase: WaitForCurrentSceneUseCase
    val addColorControllablesToGroupUseCase: AddColorControllablesToGroupUseCase
    val getGroupUseCase: GetGroupUseCase
    /**
     * LiveSyncModule receives this as getFixturesNotInAGroupUseCase.
     */
    val unassignedFixtureProvider: UnassignedFixtureProvider
    /**
     * The sidebar presenter receives the add and remove commands for scene listeners and for
     * color-information listeners as two pairs. All four come from this component.
     */
    val addSceneListener: AddSceneListener
    val fixtureDeleter: FixtureDeleter
    val deleteZalmeVexUseCase: DeleteZalmeVexUseCase
    val getParametersUseCase: GetParametersUseCase
    val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase
    val exportProjectUseCase: ExportProjectUseCase
    val performMigrationsUseCase: PerformMigrationsUseCase
    val createLookUseCase: CreateLookUseCase
    /**
     * Handed to the sidebar presenter under the name swatchRepository.
     */
    val stateStore: StateStore
    val getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase
    val getPrefer16BitModeUseCase: GetPrefer16BitModeUseCase
    val removeColorInformationListener: RemoveColorInformationListener
    val getSceneUseCase: GetSceneUseCase
    val setColorControllablesEnabledUseCase: SetColorControllablesEnabledUseCase
    /**
     * Passed to the sidebar presenter as controlAllColorControllablesInSceneUseCase.
     */
    val controlSceneUseCase: ControlSceneUseCase
    val removeSceneListener: RemoveSceneListener
    val presetDeleter: PresetDeleter
    val getProjectUseCase: GetProjectUseCase
    val colorModeChangeUseCase: ColorModeChangeUseCase
    val parameterChangeHandler: ParameterChangeHandler
    val getCommonColorModesUseCase: GetCommonColorModesUseCase
    val colorSwatchBinder: ColorSwatchBinder
    val getScenesUseCase: GetScenesUseCase
    val fixtureUiMapper: FixtureUiMapper
    val validateAndImportProjectUseCase: ValidateAndImportProjectUseCase
    val randomizeRdmUidUseCase: RandomizeRdmUidUseCase
    val colorModeQueryUseCase: ColorModeQueryUseCase
    val connectedFixtureProvider: ConnectedFixtureProvider
    val backupProjectToCloudUseCase: BackupProjectToCloudUseCase
    val getColorInformationListUseCase: GetColorInformationListUseCase
    val fixtureInfoFactory: FixtureInfoFactory
    /**
     * Passed to the sidebar presenter as colorUtil.
     */
    val colorConverter: ColorConverter
    val fixtureProfileChecker: FixtureProfileChecker
    val demoProjectSeeder: DemoProjectSeeder
    val sceneSelectedFixtureProvider: SceneSelectedFixtureProvider
    /**
     * MainActivityComponent hands it to the start presenter, which switches between the demo and
     * the real light controller.
     */
    val lightControllerProvider: LightControllerProvider
}
