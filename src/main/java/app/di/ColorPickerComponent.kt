/*
 * Injects a DiscoveryFragment using FixtureListModule together with AppComponent2.
 */
package app.di

import app.inject.upload.DiscoveryFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [FixtureListModule::class])
interface ColorPickerComponent {
	fun inject(fragment: DiscoveryFragment)
}
