package app.di

import app.inject.print.LiveSyncFragment
import dagger.Component

/**
 * Besides SceneModule2, only bindings AppComponent2 exposes are visible here.
 */
@Component(
    dependencies = [AppComponent2::class],
    modules = [
        SceneModule2::class,
    ]
)
interface ProfileComponent2 {
    fun inject(fragment: LiveSyncFragment)
}
