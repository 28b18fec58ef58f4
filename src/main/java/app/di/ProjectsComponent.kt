/*
 * Injects ProjectsFragment using ProjectsModule and AppComponent2's exposed bindings; visible only
 * within its Kotlin module.
 */
package app.di

import com.syrivel.stellar.presentation.ui.projects.ProjectsFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ProjectsModule::class])
internal interface ProjectsComponent {
    fun inject(projectsFragment: ProjectsFragment)
}
