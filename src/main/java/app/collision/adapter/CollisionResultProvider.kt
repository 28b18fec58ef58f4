/*
 * Looks up a collision's stored result by delegating to the repository's findFavorite.
 */
package app.collision.adapter

import app.fixture.model.Collision
import app.io.service.FavoriteRepository

class CollisionResultProvider(private val collisionController: FavoriteRepository) {
    fun resultForCollision(collision: Collision) = collisionController.findFavorite(collision)
}
