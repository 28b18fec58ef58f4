/*
 * Dagger component injecting ColorModesFragment from AppComponent2 bindings plus
 * LiveSyncSceneModule.
 */
package app.di

import app.inject.export.ColorModesFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [LiveSyncSceneModule::class])
interface SceneComponent {
    fun inject(fragment: ColorModesFragment)
}
