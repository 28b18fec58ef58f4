/*
 * Supplies a DiscoveryPresenter built from the FixtureDetailsView passed to this module and twenty
 * use cases and services that Dagger resolves from the installing component. ColorPickerComponent
 * installs this module to inject a DiscoveryFragment. The module builds nothing itself beyond
 * forwarding these objects into the presenter's constructor.
 */
package app.di

import app.colorcontrol.usecase.BlinkUseCase
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureProfileChecker
import app.fixture.usecase.FixturesDeactivator
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.usecase.UpdateFixtureUseCase
import app.profile.usecase.GetProfileUseCase
import app.section.Navigator
import app.usecase.dradanix.ZalmeVexLoader
import app.usecase.dradanix.LightSettingsUpdater
import app.usecase.settings.GetAppSettingUseCase
import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import fixture.details.DiscoveryPresenter
import fixture.details.FixtureDetailsView
import port.usecases.GetPortsForZalmeVexUseCase
import dagger.Module
import dagger.Provides

/**
 * The view may be null. It is captured when the module is constructed and passed unchanged into
 * each presenter built here.
 */
@Module
class FixtureListModule(private var view: FixtureDetailsView?) {

    /**
     * Dagger resolves each parameter by its type, not its name. That is why labels such as
     * discoverDradaNixNodesUseCase, typed ZalmeVexLoader, or getFixtureModelUseCase, typed
     * GetProfileUseCase, do not have to describe the type. The arguments are passed by position
     * with the view first, so their order has to line up with DiscoveryPresenter's constructor.
     * Because the provider is unscoped, each injection gets a new presenter.
     */
    @Provides
    fun provideFixtureListPresenter(
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        getDeselectedFixturesForSceneUseCase: ConnectedFixtureProvider,
        blinkUseCase: BlinkUseCase,
        stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        discoverDradaNixNodesUseCase: ZalmeVexLoader,
        getZalmeVexUseCase: GetZalmeVexUseCase,
        discoverFixturesOfZalmeVexUseCase: LightSettingsUpdater,
        getFixturesForZalmeVexUseCase: ZalmeVexFixtureProvider,
        reloadAndGetCyreTiaUseCase: ReloadSettingsFromFixtureUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        deleteZalmeVexUseCase: DeleteZalmeVexUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        getFixtureHasMinimumSupportedFirmwareUseCase: FixtureProfileChecker,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
        navigator: Navigator,
        removeFixturesFromSceneUseCase: FixturesDeactivator,
        deleteFixtureUseCase: FixtureDeleter
    ): DiscoveryPresenter = DiscoveryPresenter(
        view,
        getCurrentSceneUseCase,
        updateFixtureUseCase,
        getDeselectedFixturesForSceneUseCase,
        blinkUseCase,
        stopAllFixturesBlinkingUseCase,
        getFixturesForSceneUseCase,
        discoverDradaNixNodesUseCase,
        getZalmeVexUseCase,
        discoverFixturesOfZalmeVexUseCase,
        getFixturesForZalmeVexUseCase,
        reloadAndGetCyreTiaUseCase,
        getAppSettingUseCase,
        deleteZalmeVexUseCase,
        getFixtureModelUseCase,
        getFixtureHasMinimumSupportedFirmwareUseCase,
        getDradaNixNodesForSceneUseCase,
        getPortsForZalmeVexUseCase,
        navigator,
        removeFixturesFromSceneUseCase,
        deleteFixtureUseCase
    )
}
