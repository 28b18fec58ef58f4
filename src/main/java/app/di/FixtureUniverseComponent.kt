/*
 * Injects AddFixtureManuallyFragment from AppComponent2's bindings, with ProfileModule and
 * FixtureUniverseModule installed.
 */
package app.di

import app.fixture.manual.AddFixtureManuallyFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ProfileModule::class, FixtureUniverseModule::class])
interface FixtureUniverseComponent {
    fun inject(fragment: AddFixtureManuallyFragment)
}
