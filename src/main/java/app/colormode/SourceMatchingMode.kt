package app.colormode

import app.fixture.model.FixtureChannel
import app.fixture.model.ChoiceSetting
import java.util.Locale

/**
 * [ColorMode] that creates an [ImageSourceMode] from the option selected in the
 * "Source Name" parameter.
 */
class SourceMatchingMode : ColorMode() {

    /**
     * Creates the [ColorState] corresponding to this [SourceMatchingMode]. The image name is
     * "source_matching_" followed by the selected source name in lower case, with spaces
     * replaced by underscores.
     *
     * @param parameters list of parameters to create color state with.
     * @return created image source mode.
     */
    override fun createState(parameters: List<FixtureChannel>): ColorState {
        // Throws NoSuchElementException when no parameter is labelled "Source Name", and
        // ClassCastException when it is not a ChoiceSetting. Lower-casing uses the root locale, so
        // the image name is the same on every device.
        return ImageSourceMode(
            "source_matching_" + parameters.first { it.label == "Source Name" }.let {
                it as ChoiceSetting
            }.selectedOption.name.lowercase(Locale.ROOT).replace(" ", "_")
        )
    }
}
