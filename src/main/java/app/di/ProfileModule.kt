/*
 * Wires the manual add-fixture flow. The module holds the dialog, and its provider builds an
 * AddFixtureManuallyPresenter from that dialog plus fourteen graph-supplied collaborators covering
 * devices, scenes, ports, colour setup and start addressing. The binding is published under
 * AddFixtureManuallyView rather than the presenter's own type, so only injection sites of that
 * type receive it.
 */
package app.di

import app.fixture.addmanually.AddFixtureManuallyDialog
import app.fixture.addmanually.AddFixtureManuallyPresenter
import app.fixture.addmanually.AddFixtureManuallyView
import app.io.service.DeviceRepository
import app.io.service.CyreTiaService
import app.fixture.util.Labeled
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.PortFixtureProvider
import app.domain.scene.WaitForCurrentSceneUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.store.ParameterStore
import app.usecase.config.CreateColorModeUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.presenter.startaddress.StartAddressPresenter
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import dagger.Module
import dagger.Provides

/**
 * The concrete dialog is stored and handed to the presenter unchanged on every provide call.
 */
@Module
class ProfileModule(private val view: AddFixtureManuallyDialog) {

    /**
     * Returning AddFixtureManuallyView makes that type the Dagger key. StartAddressPresenter
     * arrives like any other dependency, resolved from the graph by its type.
     */
    @Provides
    fun provideProfilePresenter(
        profileController: DeviceRepository,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        addFixtureUseCase: FixtureGroupUpdater,
        idGenerator: Labeled,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
        createColorInformationUseCase: CreateColorInformationUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        fixtureSettingRepository: ParameterStore,
        cyreTiaController: CyreTiaService,
        getFixturesForPortUseCase: PortFixtureProvider,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        changeStartAddressPresenter: StartAddressPresenter
    ): AddFixtureManuallyView {
        // Fifteen positional arguments: the dialog first, then the collaborators in the presenter
        // constructor's order.
        return AddFixtureManuallyPresenter(
            view,
            profileController,
            getDradaNixNodesForSceneUseCase,
            getCurrentSceneUseCase,
            addFixtureUseCase,
            idGenerator,
            getPortsForZalmeVexUseCase,
            createColorInformationUseCase,
            createColorModeUseCase,
            fixtureSettingRepository,
            cyreTiaController,
            getFixturesForPortUseCase,
            get16BitModeFixtureSettingUseCase,
            controlColorControllablesUseCase,
            changeStartAddressPresenter
        )
    }
}
