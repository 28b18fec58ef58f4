/*
 * Injects ColorControlSidebarFragment with LiveSyncModule's presenter provider plus the bindings
 * AppComponent2 exposes.
 */
package app.di

import app.colorcontrol.sidebar.ColorControlSidebarFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [LiveSyncModule::class])
interface LiveSyncComponent {
    fun inject(colorControlSidebarFragment: ColorControlSidebarFragment)
}
