package app.di

import com.syrivel.stellar.presentation.ui.debug.LogActivity
import dagger.Component

/**
 * No modules are listed, so everything LogActivity injects must be exposed by AppComponent.
 */
@Component(dependencies = [AppComponent::class])
interface LogComponent {
    fun inject(activity: LogActivity)
}
