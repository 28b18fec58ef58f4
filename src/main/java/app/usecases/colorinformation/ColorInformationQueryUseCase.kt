/*
 * Class whose only member is the FixtureStore given at construction.
 */
package app.usecases.colorinformation

import app.store.FixtureStore

class ColorInformationQueryUseCase(
    private val colorInformationRepository: FixtureStore
)
