package app.colormode

/**
 * Base class for the color states created by a [ColorMode].
 *
 * @property enabled whether the state is enabled.
 */
abstract class ColorState(var enabled: Boolean)
