/*
 * Forwards a collision resolution and enabled flag to the repository's saveFavorite and returns
 * its result.
 */
package app.collision.adapter

import app.fixture.model.Collision
import app.io.service.FavoriteRepository

class CollisionApplier(private val collisionController: FavoriteRepository) {
    suspend fun applyCollision(resolution: Collision.Resolution, enabled: Boolean) =
        collisionController.saveFavorite(resolution, enabled)
}
