package app.di

import javax.inject.Inject

/**
 * Exposed by AppComponent2 for dependent components; it carries no bindings of its own.
 */
class SharedDependencies @Inject constructor()
