package app.di

import app.ui.dradanix.addnode.AddZalmeVexView
import dagger.Component

/**
 * Every presenter argument that ZalmeVexModule does not supply must be exposed by AppComponent2.
 */
@Component(dependencies = [AppComponent2::class], modules = [ZalmeVexModule::class])
interface ZalmeVexComponent {
	fun inject(view: AddZalmeVexView)
}
