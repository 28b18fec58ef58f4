/*
 * Dagger component injecting FixtureStatusFragment using FixtureModule2 and AppComponent2's
 * exposed bindings.
 */
package app.di

import app.fixture.status.FixtureStatusFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [FixtureModule2::class])
interface FixtureComponent2 {
    fun inject(fragment: FixtureStatusFragment)
}
