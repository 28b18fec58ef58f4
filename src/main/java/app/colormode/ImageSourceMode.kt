package app.colormode

/**
 * [ColorState] that shows an image.
 *
 * @property imageName name of the image.
 */
class ImageSourceMode(val imageName: String, blackout: Boolean = false) : ColorState(blackout)
