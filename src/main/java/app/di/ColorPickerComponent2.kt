/*
 * Injects SceneFragment using SceneModule plus the bindings AppComponent2 exposes.
 */
package app.di

import app.inject.compare.SceneFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [SceneModule::class])
interface ColorPickerComponent2 {
    fun inject(sceneFragment: SceneFragment)
}
