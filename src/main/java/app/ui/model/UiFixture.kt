package app.ui.model

import app.fixture.model.Fixture

/**
 * Passes null as the base iconName; the profile icon is kept in profileIconName.
 */
class UiFixture(
    val fixture: Fixture,
    var state: FixtureState,
    isSelected: Boolean,
    needsManualPersonalityChange: Boolean,
    subtitle: String,
    val profileIconName: String,
    val needsPersonalityChange: Boolean = false
) : UiColorControllable(fixture, isSelected, needsManualPersonalityChange, subtitle, null)
