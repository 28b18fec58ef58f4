package app.di

import app.inject.profile.AppSettingsListFragment
import dagger.Component

/**
 * SettingsModule2 supplies only the view-bound presenter; every other dependency must be exposed
 * by AppComponent2.
 */
@Component(dependencies = [AppComponent2::class], modules = [SettingsModule2::class])
interface SettingsComponent {
    /**
     * Members injection; the module's view must exist before this component is built.
     */
    fun inject(fragment: AppSettingsListFragment)
}
