/*
 * Serves fixed sensor readings through the favorites import interface, without reading any
 * fixture.
 */
package app.demo.light

import app.fixture.model.Fixture
import app.fixture.model.FixtureSensor
import app.fixture.model.MeasurementType
import app.io.service.FavoriteImporter

internal class FakeSensorReadingsSource : FavoriteImporter {

	/**
	 * The fixture argument is ignored, so every call returns the same two readings.
	 */
	override suspend fun importFavorites(
		fixture: Fixture
	) = listOf(
		FixtureSensor(name = "Temperature", value = 35.28, type = MeasurementType.TEMPERATURE),
		FixtureSensor(name = "Power Input", value = 28.5, type = MeasurementType.POWER)
	)
}
