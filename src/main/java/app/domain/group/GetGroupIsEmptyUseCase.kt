/*
 * Tells whether a group has no selected fixtures by asking the provider with the group's id.
 */
package app.domain.group

import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.model.ColorPreset

class GetGroupIsEmptyUseCase(
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider
) {
    fun isGroupEmpty(group: ColorPreset): Boolean {
        val fixtures = getFixturesForGroupUseCase.getSelectedFixturesForGroup(group.id)
        return fixtures.isEmpty()
    }
}
