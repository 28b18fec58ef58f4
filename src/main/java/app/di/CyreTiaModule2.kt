/*
 * Builds the CyreTiaPresenter for a given list of fixture ids and a fixture-selection view. Both
 * values are fixed when the module is constructed. The rest of the presenter's inputs, use cases,
 * listeners and a start-address presenter, are resolved by Dagger and forwarded on.
 */
package app.di

import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.dmx.control.FixtureInfoFactory
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.scene.GetSceneUseCase
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.UpdateStartAddressUseCase
import app.cyretia.presenter.FixtureSelectionView
import app.cyretia.presenter.CyreTiaPresenter
import app.io.service.DeviceRepository
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.presenter.startaddress.StartAddressPresenter
import app.profile.usecase.GetProfileUseCase
import dagger.Module
import dagger.Provides

/**
 * The view is a var that holds a nullable reference. The presenter receives whatever value the
 * field has at the moment providePresenter runs.
 */
@Module
class CyreTiaModule2(
    private val fixtureIds: List<String>,
    private var view: FixtureSelectionView?
) {

    @Provides
    fun providePresenter(
        getFixtureUseCase: FixtureGetter,
        getSceneUseCase: GetSceneUseCase,
        getCommonCyreTiaUseCase: GetCommonCyreTiaUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        updateStartAddressUseCase: UpdateStartAddressUseCase,
        updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        getUniverseForFixtureUseCase: FixtureInfoFactory,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        changeStartAddressPresenter: StartAddressPresenter,
        profileController: DeviceRepository
    ): CyreTiaPresenter {
        // The last two arguments are passed as profileController and then
        // changeStartAddressPresenter. That is the reverse of the order the parameters are
        // declared in, and it is this call's order that has to match the constructor.
        return CyreTiaPresenter(
            fixtureIds,
            view,
            getFixtureUseCase,
            getSceneUseCase,
            getCommonCyreTiaUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            updateStartAddressUseCase,
            updateColorControllableSettingsUseCase,
            getFixtureModelUseCase,
            getUniverseForFixtureUseCase,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            profileController,
            changeStartAddressPresenter,
        )
    }
}
