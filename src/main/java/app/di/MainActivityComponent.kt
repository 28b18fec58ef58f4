/*
 * Injects MainActivity using HomeModule and the bindings exposed by AppComponent2.
 */
package app.di

import com.syrivel.stellar.presentation.ui.home.MainActivity
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [HomeModule::class])
interface MainActivityComponent {
	fun inject(activity: MainActivity)
}
