/*
 * Two settings are equal when their names match and, for FixtureActivity, isActive also matches
 * or, for ListSetting, selectedIndex also matches; any other type compares by name only.
 */
package app.domain.cyretia

import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureItem
import app.fixture.model.ListSetting

class GetCyreTiaAreEqualUseCase {

    fun areEqual(fixtureSetting1: FixtureItem, fixtureSetting2: FixtureItem): Boolean {
        if (fixtureSetting1.name != fixtureSetting2.name) {
            return false
        }

        return !((fixtureSetting1 is FixtureActivity && fixtureSetting1.isActive != (fixtureSetting2 as FixtureActivity).isActive)
                ||
                (fixtureSetting1 is ListSetting && fixtureSetting1.selectedIndex != (fixtureSetting2 as ListSetting).selectedIndex))
    }
}
