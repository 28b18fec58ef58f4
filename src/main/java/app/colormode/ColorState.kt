package app.colormode

/**
 * Base class for the color states created by a [ColorMode].
 *
 * @property blackout whether the color controllable is blacked out (its swatch shows black).
 */
abstract class ColorState(var blackout: Boolean)
