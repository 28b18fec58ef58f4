/*
 * Stores favorites and looks them up as Collision values: saves a resolution, lists a fixture's
 * favorites, finds a favorite's resolution, or converts a scene, with null results allowed.
 */
package app.io.service

import app.fixture.model.Collision
import app.fixture.model.Fixture
import app.fixture.model.Scene

interface FavoriteRepository {
    suspend fun saveFavorite(resolution: Collision.Resolution, shouldClear: Boolean)

    fun listFavorites(fixture: Fixture): List<Collision>

    fun findFavorite(favorite: Collision): Collision.Resolution?

    fun toFavorite(scene: Scene): Collision?
}
