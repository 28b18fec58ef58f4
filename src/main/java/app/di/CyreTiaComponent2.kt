/*
 * Injects CyreTiaFragment using CyreTiaModule2, FixtureUniverseModule and the bindings exposed by
 * AppComponent2.
 */
package app.di

import app.fixture.settings.CyreTiaFragment
import dagger.Component

@Component(
    dependencies = [AppComponent2::class],
    modules = [CyreTiaModule2::class, FixtureUniverseModule::class]
)
interface CyreTiaComponent2 {
    fun inject(cyreTiaFragment: CyreTiaFragment)
}
