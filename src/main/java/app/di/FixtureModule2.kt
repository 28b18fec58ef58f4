/*
 * Builds the FixtureStatusPresenter for one fixture, tying it to a fixture id and a status view
 * captured when the module is constructed. The caller creates the module with those two values and
 * passes it to the component builder. Every other argument is resolved by type from the graph.
 */
package app.di

import app.io.service.FavoriteImporter
import zalmevex.usecases.GetZalmeVexUseCase
import app.usecase.config.GetFixtureColorProfileUseCase
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureProfileChecker
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import port.usecases.GetPortUseCase
import app.profile.usecase.GetProfileUseCase
import fixture.status.FixtureStatusPresenter
import fixture.status.FixtureStatusView
import dagger.Module
import dagger.Provides

@Module
class FixtureModule2(
    private val fixtureId: String,
    private var view: FixtureStatusView?
) {

    /**
     * Unscoped, so each injection makes a new presenter. Arguments are positional, so keep this
     * sequence aligned with FixtureStatusPresenter's constructor. fixtureSensorController receives
     * the FavoriteImporter binding, because Dagger resolves by type and ignores the name.
     */
    @Provides
    fun provideFixturePresenter(
        getFixtureUseCase: FixtureGetter,
        getFixtureModelUseCase: GetProfileUseCase,
        getPortUseCase: GetPortUseCase,
        getZalmeVexUseCase: GetZalmeVexUseCase,
        getFixtureHasMinimumSupportedFirmwareUseCase: FixtureProfileChecker,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        getCurrentPersonalityForFixtureUseCase: GetFixtureColorProfileUseCase,
        fixtureSensorController: FavoriteImporter,
    ): FixtureStatusPresenter =
        FixtureStatusPresenter(
            fixtureId,
            view,
            getFixtureUseCase,
            getFixtureModelUseCase,
            getPortUseCase,
            getZalmeVexUseCase,
            getFixtureHasMinimumSupportedFirmwareUseCase,
            addLiveSyncSceneListenerUseCase,
            removeLiveSyncSceneListenerUseCase,
            getCurrentPersonalityForFixtureUseCase,
            fixtureSensorController,
        )
}
