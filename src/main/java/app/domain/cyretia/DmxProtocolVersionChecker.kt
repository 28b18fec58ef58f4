/*
 * Decides whether every fixture behind a color controllable accepts a requested DMX protocol
 * version by comparing each fixture's selected list index with where that version sits in the same
 * list.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.ListSetting
import app.store.ParameterStore

/**
 * Use-case that checks if the DMX protocol version is supported by all fixtures.
 */
class DmxProtocolVersionChecker (
    private val fixtureSettingRepository: ParameterStore,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
) {

    private fun isProtocolVersionSupported(fixture: Fixture, dmxProtocolVersion: String): Boolean {
        return fixtureSettingRepository.findParameter(fixture.id, "DMX Protocol Version").let {
            // A value that is not a ListSetting, null included, counts as supported.
            if (it !is ListSetting) return true

            val versions = it.options
            val selectedIndex = it.selectedIndex
            val currentVersionIndex = versions.indexOf(dmxProtocolVersion)
            // List position sets the order: with options [A, B, C] and index 1 selected, A and B
            // pass but C fails; a version missing from options gives -1, so it always passes.
            selectedIndex >= currentVersionIndex
        }
    }

    fun allSupportProtocolVersion(
        colorControllable: FixtureLike,
        dmxProtocolVersion: String
    ): Boolean {
        // all returns true when the color controllable has no fixtures.
        return getFixturesForColorControllablesUseCase.getFixturesForColorControllable(colorControllable).all {
            isProtocolVersionSupported(it, dmxProtocolVersion)
        }
    }
}
