/*
 * Maps a scene through the repository's toFavorite and returns that result unchanged.
 */
package app.collision.adapter

import app.fixture.model.Scene
import app.io.service.FavoriteRepository

class SceneCollisionProvider(private val collisionController: FavoriteRepository) {
    fun collisionForScene(scene: Scene) = collisionController.toFavorite(scene)
}
