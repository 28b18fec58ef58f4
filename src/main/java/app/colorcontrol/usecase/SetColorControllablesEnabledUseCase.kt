/*
 * Enables or disables fixtures and groups. Each item is resolved again by id and expanded to its
 * fixtures, and each fixture's isVirtual is set to the inverse of enabled and saved. Unless
 * control is false, the passed list is then controlled once.
 */
package app.colorcontrol.usecase

import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.UpdateFixtureUseCase

class SetColorControllablesEnabledUseCase(
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase
) {

    private fun applyEnabled(fixture: Fixture, enabled: Boolean) {
        fixture.isVirtual = !enabled
        updateFixtureUseCase.update(fixture, false)
    }

    fun setEnabled(colorControllable: FixtureLike, enabled: Boolean, control: Boolean = true) =
        setEnabledForAll(listOf(colorControllable), enabled, control)

    fun setEnabledForAll(colorControllables: List<FixtureLike>, enabled: Boolean, control: Boolean = true) {
        // An unknown id throws before control runs, and fixtures of earlier items stay updated.
        colorControllables.forEach { ap ->
            getColorControllableUseCase.getColorControllableOrThrow(ap.id).let { cc ->
                getFixturesForColorControllablesUseCase.getFixturesForColorControllable(cc)
                    .forEach { applyEnabled(it, enabled) }
            }
        }

        if (control)
            // The original items are passed, not the re-resolved ones.
            controlColorControllablesUseCase.controlColorControllables(colorControllables)
    }
}
