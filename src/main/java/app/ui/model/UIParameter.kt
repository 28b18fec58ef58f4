/*
 * Pairs a fixture channel with whether the UI shows its current value.
 */
package app.ui.model

import app.fixture.model.FixtureChannel

data class UIParameter(
    val parameter: FixtureChannel, val showCurrentValue: Boolean
)
