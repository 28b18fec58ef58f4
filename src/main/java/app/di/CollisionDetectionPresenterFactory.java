/*
 * Turns CollisionDetectionModule's presenter method into a javax.inject Provider that keeps no
 * instance, so each get() returns whatever the module builds from fresh dependencies.
 */
package app.di;

import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import collisiondetection.presentation.CollisionDetectionPresenter;
import javax.inject.Provider;

/**
 * Supplies a CollisionDetectionPresenter through CollisionDetectionModule; the providers are asked
 * only when get() runs.
 */
public final class CollisionDetectionPresenterFactory {
  /**
   * Static-only holder for create; it is never instantiated.
   */
  private CollisionDetectionPresenterFactory() {
  }

  public static Provider<CollisionDetectionPresenter> create(CollisionDetectionModule module,
      Provider<SceneCollisionProvider> detect, Provider<CollisionResultProvider> find,
      Provider<CollisionApplier> resolve) {
    return () -> module.provideCollisionDetectionPresenter(detect.get(), find.get(), resolve.get());
  }
}
