/*
 * Lists a UI fixture's states; FixtureUiMapper creates fixtures as READY.
 */
package app.ui.model

enum class FixtureState {
    PENDING, IN_PROGRESS, READY
}
