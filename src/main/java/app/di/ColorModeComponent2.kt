/*
 * Dagger component that injects EffectsColorModeFragment from ColorModeModule2 plus
 * AppComponent2's exposed provisions.
 */
package app.di

import app.colorcontrol.effects.EffectsColorModeFragment
import dagger.Component

@Component(
    modules = [ColorModeModule2::class],
    dependencies = [AppComponent2::class]
)
interface ColorModeComponent2 {
    fun inject(effectsColorModeFragment: EffectsColorModeFragment)
}
