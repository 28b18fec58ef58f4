/*
 * Builds the collision-detection presenter around the dialog view given to the module's
 * constructor. It passes the three collision collaborators to CollisionDetectionPresenter in the
 * order that constructor takes them.
 */
package app.di

import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import collisiondetection.presentation.CollisionDetectionPresenter
import app.ui.dialog.DialogView
import dagger.Module
import dagger.Provides

@Module
class CollisionDetectionModule(private val view: DialogView) {

    /**
     * This provider is unscoped, so each injection request gets a new presenter, and all of them
     * share this module's single view.
     */
    @Provides
    fun provideCollisionDetectionPresenter(
        detectCollisionInSceneUseCase: SceneCollisionProvider,
        findCollisionResolutionUseCase: CollisionResultProvider,
        resolveCollisionUseCase: CollisionApplier
    ): CollisionDetectionPresenter {
        return CollisionDetectionPresenter(
            view,
            detectCollisionInSceneUseCase,
            findCollisionResolutionUseCase,
            resolveCollisionUseCase
        )
    }

}
