/*
 * Converts a fixture setting between the stored DBFixtureSetting row and one of two FixtureItem
 * models. A "list" row becomes a ListSetting and a "bool" row becomes a FixtureActivity, which
 * keeps its state in the same currentIndex column as 0 or 1.
 */
package app.mapper

import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureItem
import app.fixture.model.ListSetting
import com.syrivel.stellar.storage.model.DBFixtureSetting

class DBFixtureSettingMapper {
    fun toFixtureSetting(type: DBFixtureSetting): FixtureItem {
        return when(type.type) {
            "list" -> {
                // minSupportedIndex becomes defaultIndex and maxSupportedIndex becomes resetIndex;
                // options are not stored.
                ListSetting(
                    fixtureId = type.fixtureId,
                    name = type.name,
                    options = listOf(),
                    selectedIndex = type.currentIndex,
                    defaultIndex = type.minSupportedIndex,
                    resetIndex = type.maxSupportedIndex,
                    description = type.description,
                    active = type.shouldBeIdenticalForGroups,
                    visible = type.shouldBeShownInSettingsScreen)
            }
            "bool" -> {
                // Only a currentIndex of exactly 1 is active; 0, 2 or -1 all load as inactive.
                FixtureActivity(
                    fixtureId = type.fixtureId,
                    name = type.name,
                    isActive = type.currentIndex == 1,
                    description = type.description,
                    isDisabled = type.shouldBeIdenticalForGroups,
                    isHidden = type.shouldBeShownInSettingsScreen,)
            }
            else -> throw Exception("Invalid DBFixtureSetting type " + type.type)
        }
    }

    /**
     * Every item that is not a FixtureActivity is typed "list", and an item that is neither kind
     * fails the cast to FixtureActivity with ClassCastException. A FixtureActivity stores
     * currentIndex 1 when active and 0 otherwise, with the fixed range 0 to 1. A ListSetting
     * stores its selected, default and reset indexes.
     */
    fun toDbFixtureSetting(type: FixtureItem): DBFixtureSetting {
        return DBFixtureSetting(
            fixtureId = type.fixtureId,
            name = type.name,
            type = if (type is FixtureActivity) "bool" else "list",
            currentIndex = if (type is ListSetting)
                type.selectedIndex else if ((type as FixtureActivity).isActive) 1 else 0,
            minSupportedIndex = if (type is ListSetting) type.defaultIndex else 0,
            maxSupportedIndex = if (type is ListSetting) type.resetIndex else 1,
            description = type.description,
            shouldBeIdenticalForGroups = type.active,
            shouldBeShownInSettingsScreen = type.visible,
        )
    }
}
