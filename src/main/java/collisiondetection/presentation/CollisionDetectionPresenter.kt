/*
 * Runs a loop that handles a scene's collisions one at a time. detectFirstCollision asks the scene
 * provider for one collision on a background thread, and onCollisionFound asks the resolution
 * provider how to fix it. The fix is then either applied at once or offered in a dialog. Every
 * dialog action and every applied fix calls detection again with the stored scene and callback, so
 * the loop repeats until no collision is returned or the returned one matches one the user
 * ignored. detectFirstCollision must run first, since it sets the lateinit fields the other paths
 * read.
 */
package collisiondetection.presentation

import app.fixture.model.Collision
import app.fixture.model.DeviceException
import app.fixture.model.Scene
import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.language.UiString
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.ui.dialog.DialogView

open class CollisionDetectionPresenter(
    private var view: DialogView?,
    private var detectCollisionInSceneUseCase: SceneCollisionProvider,
    private var findCollisionResolutionUseCase: CollisionResultProvider,
    private var resolveCollisionUseCase: CollisionApplier
) {
    /**
     * Set on each detectFirstCollision call; any path that reads it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scene: Scene
    /**
     * Invoked when a run ends: when detection returns nothing new, or after a failed fix that was
     * applied without asking.
     */
    private lateinit var onCollisionsResolvedOrIgnored: () -> Unit
    /**
     * Collisions the user chose to ignore; nothing here clears the list, so entries persist across
     * runs on the same presenter instance.
     */
    private val pendingCollisions = mutableListOf<Collision>()

    /**
     * Error dialog with only an OK button; a null message is formatted as an empty string.
     */
    private fun showError(message: String?) {
        view?.showDialog(
            message = UiString.COLLISION_RESOLUTION_FAILED.formatArg(message ?: ""),
            positiveText = UiString.OK.text,
            cancelable = false
        )
    }

    /**
     * Shown when no resolution exists; the only action is to ignore, which records the collision
     * and restarts detection.
     */
    private fun showUnresolvedCollision(collision: Collision) {
        view?.showDialog(
            message = UiString.COLLISION_WITH_NO_RESOLUTION_MESSAGE.formatArgs(
                collision.affectedFixtures.first.name,
                collision.affectedFixtures.second.name
            ),
            negativeText = UiString.IGNORE_COLLISION.text,
            onNegative = {
                ignoreCollision(collision)
            },
            cancelable = false
        )
    }

    // A collision between the same fixtures at the same footprints was already ignored
    private fun isAlreadyQueued(collision: Collision): Boolean = pendingCollisions.any {
        // Fixtures are compared position by position, so a collision reported as pair (B, A) does
        // not match a stored entry for (A, B).
        it.affectedFixtures.first.id == collision.affectedFixtures.first.id &&
                it.affectedFixtures.second.id == collision.affectedFixtures.second.id &&
                it.affectedFixtures.first.footprint == collision.affectedFixtures.first.footprint &&
                it.affectedFixtures.second.footprint == collision.affectedFixtures.second.footprint
    }

    /**
     * Pinned fixtures always lead to a manual dialog; otherwise autoLayout decides between
     * applying at once and asking. Example: a move of an unpinned fixture with autoLayout true
     * goes straight to resolveCollision with isManual false.
     */
    private fun onCollisionFound(collision: Collision) {
        launchBackground {
            val result = findCollisionResolutionUseCase.resultForCollision(collision)
            launchUi {
                // The busy indicator is cleared only before showing a dialog; on the automatic
                // path it stays on through resolveCollision.
                if (result == null) {
                    view?.setBusy(false)
                    showUnresolvedCollision(collision)
                } else when (result) {
                    is Collision.MoveFixtureToFreeSpaceResolution ->
                        if (result.fixture.isPinned) {
                            view?.setBusy(false)
                            showManualMoveChoice(collision, result)
                        } else {
                            // autoLayout is a nullable flag asserted non-null here; a null value
                            // throws on the UI thread.
                            if (scene.autoLayout!!) {
                                resolveCollision(result, false)
                            } else {
                                view?.setBusy(false)
                                showMoveChoice(collision, result)
                            }
                        }
                    is Collision.DefragmentationResolution ->
                        if (result.startAddresses.keys.any { it.isPinned }) {
                            view?.setBusy(false)
                            showManualDefragmentationChoice(collision, result)
                        } else {
                            if (scene.autoLayout!!) {
                                resolveCollision(result, false)
                            } else {
                                view?.setBusy(false)
                                showDefragmentationChoice(collision, result)
                            }
                        }
                }
            }
        }
    }

    /**
     * Re-enters detection with the current run's scene and callback, so the ignored list is
     * checked against the next result.
     */
    private fun resolveNextCollision() {
        detectFirstCollision(
            scene,
            onCollisionsResolvedOrIgnored
        )
    }

    /**
     * Lets the user apply the defragmentation or ignore the collision; the dialog is not
     * cancelable, so dismissing it requires choosing one of the two actions.
     */
    private fun showDefragmentationChoice(
        collision: Collision,
        collisionResolution: Collision.DefragmentationResolution
    ) {
        view?.showDialog(
            message = UiString.COLLISION_WITH_DEFRAGMENTATION_RESOLUTION_MESSAGE.formatArgs(
                collision.affectedFixtures.first.name,
                collision.affectedFixtures.second.name
            ),
            positiveText = UiString.RESOLVE_COLLISION.text,
            onPositive = {
                resolveCollision(collisionResolution, false)
            },
            negativeText = UiString.IGNORE_COLLISION.text,
            onNegative = {
                ignoreCollision(collision)
            },
            cancelable = false
        )
    }

    /**
     * The message appends one task line per pinned fixture with its target start address, joined
     * by newlines; unpinned entries are filtered out of the list.
     */
    private fun showManualDefragmentationChoice(
        collision: Collision,
        collisionResolution: Collision.DefragmentationResolution
    ) {
        view?.showDialog(
            title = UiString.MANUAL_CHANGE_REQUIRED.text,
            iconName = "ic_manual_24dp",
            message = UiString.COLLISION_WITH_MANUAL_DEFRAGMENTATION_RESOLUTION_MESSAGE.formatArgs(
                collision.affectedFixtures.first.name,
                collision.affectedFixtures.second.name
            ) + collisionResolution.startAddresses.entries.filter { it.key.isPinned }.joinToString(
                separator = "\n",
                transform = { entry ->
                    UiString.COLLISION_WITH_MANUAL_DEFRAGMENTATION_RESOLUTION_TASK.formatArgs(
                        entry.key.name, entry.value
                    )
                }),
            positiveText = UiString.RESOLVE_COLLISION.text,
            onPositive = {
                resolveCollision(collisionResolution, true)
            },
            negativeText = UiString.IGNORE_COLLISION.text,
            onNegative = {
                ignoreCollision(collision)
            },
            cancelable = false
        )
    }

    /**
     * Confirming passes isManual true to the applier, which also makes a failure restart detection
     * instead of ending the run.
     */
    private fun showManualMoveChoice(
        collision: Collision,
        collisionResolution: Collision.MoveFixtureToFreeSpaceResolution
    ) {
        view?.showDialog(
            title = UiString.MANUAL_CHANGE_REQUIRED.text,
            iconName = "ic_manual_24dp",
            message = UiString.COLLISION_WITH_MANUAL_MOVE_RESOLUTION_MESSAGE.formatArgs(
                collision.affectedFixtures.first.name,
                collision.affectedFixtures.second.name,
                collisionResolution.fixture.name,
                collisionResolution.startAddress
            ),
            positiveText = UiString.DONE.text,
            onPositive = {
                resolveCollision(collisionResolution, true)
            },
            negativeText = UiString.IGNORE_COLLISION.text,
            onNegative = {
                ignoreCollision(collision)
            },
            cancelable = false
        )
    }

    /**
     * Offers a move of an unpinned fixture for confirmation when autoLayout is off; confirming
     * applies it with isManual false.
     */
    private fun showMoveChoice(
        collision: Collision,
        resolution: Collision.MoveFixtureToFreeSpaceResolution
    ) {
        view?.showDialog(
            message = UiString.COLLISION_WITH_MOVE_RESOLUTION_MESSAGE.formatArgs(
                collision.affectedFixtures.first.name,
                collision.affectedFixtures.second.name,
                resolution.fixture.name,
                resolution.startAddress
            ),
            positiveText = UiString.RESOLVE_COLLISION.text,
            onPositive = {
                resolveCollision(resolution, false)
            },
            negativeText = UiString.IGNORE_COLLISION.text,
            onNegative = {
                ignoreCollision(collision)
            },
            cancelable = false
        )
    }

    /**
     * Starts or continues a run: it sets the busy indicator, stores the scene and callback for
     * later steps, and checks the detection result on the UI thread.
     */
    open fun detectFirstCollision(scene: Scene, onCollisionsResolvedOrIgnored: () -> Unit) {
        view?.setBusy(true)
        this.scene = scene
        this.onCollisionsResolvedOrIgnored = onCollisionsResolvedOrIgnored
        launchBackground {
            val firstCollision = detectCollisionInSceneUseCase.collisionForScene(scene)
            launchUi {
                // A collision that matches an ignored one ends the run here instead of being
                // offered again.
                if (firstCollision == null || isAlreadyQueued(firstCollision)) {
                    view?.setBusy(false)
                    onCollisionsResolvedOrIgnored()
                } else {
                    onCollisionFound(firstCollision)
                }
            }
        }
    }

    /**
     * Records the collision first so that the detection started next treats a matching collision
     * as already handled.
     */
    open fun ignoreCollision(collision: Collision) {
        pendingCollisions.add(collision)
        resolveNextCollision()
    }

    /**
     * Applies the resolution on a background thread and restarts detection on success. isManual is
     * passed to the applier and also decides how a failure continues.
     */
    open fun resolveCollision(resolution: Collision.Resolution, isManual: Boolean) {
        view?.setBusy(true)
        launchBackground {
            try {
                // Only DeviceException is caught here; any other exception skips both the error
                // dialog and the restart.
                resolveCollisionUseCase.applyCollision(resolution, isManual)
            } catch (e: DeviceException) {
                launchUi {
                    view?.setBusy(false)
                    showError(e.message)
                    // A fix applied without asking would be found and applied again without end, so
                    // that run ends here. After a fix the user chose, detection restarts and offers
                    // the collision again.
                    if (scene.autoLayout!! && !isManual) onCollisionsResolvedOrIgnored() else resolveNextCollision()
                }
                // Leaves the coroutine so the success path below does not start detection a second
                // time.
                return@launchBackground
            }
            // Reached only when applyCollision returned normally; detection restarts to pick up
            // the next collision.
            launchUi { resolveNextCollision() }
        }
    }
}
