/*
 * Injects AddFixturesFragment, drawing bindings from three modules plus the provision methods
 * AppComponent2 exposes.
 */
package app.di

import app.group.addfixtures.AddFixturesFragment
import dagger.Component

@Component(
    modules = [GroupModule::class, GroupColorModule::class, CollisionDetectionModule::class],
    dependencies = [AppComponent2::class]
)
interface GroupComponent {
    fun inject(addFixturesFragment: AddFixturesFragment)
}
