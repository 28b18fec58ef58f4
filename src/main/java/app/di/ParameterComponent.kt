/*
 * Injects a SwapOutFixtureFragment using FixtureModule and AppComponent2.
 */
package app.di

import app.inject.map.SwapOutFixtureFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [FixtureModule::class])
interface ParameterComponent {
	fun inject(fragment: SwapOutFixtureFragment)
}
