/*
 * Builds the start-address presenter for the view given to the module. It hands four graph
 * bindings to ChangeStartAddressPresenter in the order that constructor takes them.
 */
package app.di

import app.dmx.control.FixtureInfoFactory
import app.domain.cyretia.FixtureAddressFinder
import app.fixture.usecase.UniverseFixtureProvider
import app.io.service.FavoriteRepository
import app.presenter.startaddress.ChangeStartAddressPresenter
import app.presenter.startaddress.StartAddressPresenter
import app.presenter.startaddress.StartAddressView
import dagger.Module
import dagger.Provides

@Module
class FixtureUniverseModule(private val view: StartAddressView) {

    /**
     * The binding is keyed by the return type, so callers request StartAddressPresenter and
     * receive a new ChangeStartAddressPresenter on every request.
     */
    @Provides
    fun provideFixtureUniversePresenter(
        getUniverseForFixtureUseCase: FixtureInfoFactory,
        getFixturesForUniverseUseCase: UniverseFixtureProvider,
        collisionController: FavoriteRepository,
        findFreeStartAddressForFixtureUseCase: FixtureAddressFinder
    ): StartAddressPresenter {
        return ChangeStartAddressPresenter(
            view,
            getUniverseForFixtureUseCase,
            getFixturesForUniverseUseCase,
            collisionController,
            findFreeStartAddressForFixtureUseCase
        )
    }

}
