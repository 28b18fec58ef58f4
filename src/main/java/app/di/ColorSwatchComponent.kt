package app.di

import app.inject.timeline.LooksFragment
import dagger.Component

/**
 * LooksFragment's view-bound bindings come from LookModule, and the rest from AppComponent2.
 */
@Component(dependencies = [AppComponent2::class], modules = [LookModule::class])
interface ColorSwatchComponent {
    fun inject(fragment: LooksFragment)
}
