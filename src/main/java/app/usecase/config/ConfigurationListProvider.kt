/*
 * Maps the repository's gamut shapes, in order, to XYPoint values holding each shape's x and y.
 */
package app.usecase.config

import app.content.source.AssetRepository
import app.fixture.model.XYPoint

class ConfigurationListProvider(private val configuration: AssetRepository) {

    fun getConfigurationItems(): List<XYPoint> {
        return configuration.xyGamutShapes.map { XYPoint(it.x, it.y) }
    }
}
