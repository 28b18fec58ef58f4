/*
 * Dagger component injecting ColorControlFragment using ColorPickerModule and AppComponent2's
 * exposed provisions.
 */
package app.di

import app.inject.library.ColorControlFragment
import dagger.Component

@Component(
    modules = [ColorPickerModule::class],
    dependencies = [AppComponent2::class]
)
interface FixtureComponent {
    fun inject(colorControlFragment: ColorControlFragment)
}
