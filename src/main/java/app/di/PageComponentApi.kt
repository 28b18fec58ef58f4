/*
 * Dagger component that injects SceneSetupFragment using AppComponent2's exposed bindings and
 * three modules.
 */
package app.di

import app.inject.search.SceneSetupFragment
import dagger.Component

@Component(
    dependencies = [AppComponent2::class],
    modules = [
        AppModule2::class,
        GroupColorModule::class,
        CollisionDetectionModule::class,
    ]
)
interface PageComponentApi {
    fun inject(fragment: SceneSetupFragment)
}
