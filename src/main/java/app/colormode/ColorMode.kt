package app.colormode

import app.fixture.model.FixtureChannel

/**
 * Base class for different color modes.
 */
abstract class ColorMode {

    /**
     * Creates a [ColorState] from the given parameters.
     *
     * @param parameters list of parameters to create color state with.
     * @return created [ColorState].
     */
    abstract fun createState(parameters: List<FixtureChannel>): ColorState
}
