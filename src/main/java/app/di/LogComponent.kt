package app.di

import com.syrivel.stellar.presentation.ui.debug.LogActivity
import dagger.Component

/**
 * No modules are listed, so everything LogActivity injects must be exposed by AppComponent2.
 */
@Component(dependencies = [AppComponent2::class])
interface LogComponent {
    fun inject(activity: LogActivity)
}
