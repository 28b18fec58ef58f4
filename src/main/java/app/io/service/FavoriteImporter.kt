/*
 * Suspending import of a fixture's favorites as sensors, which can fail with PatchException.
 */
package app.io.service

import app.fixture.model.Fixture
import app.fixture.model.FixtureSensor
import app.fixture.model.PatchException

interface FavoriteImporter {
    @Throws(PatchException::class)
    suspend fun importFavorites(fixture: Fixture): List<FixtureSensor>
}
