/*
 * Fixture-to-name mapper used when joining fixtures in setting-change messages.
 */
package app.colorcontrol.ecc

import app.fixture.model.Fixture

object SettingNameSelector : Function1<Fixture, CharSequence> {
    override fun invoke(value: Fixture): CharSequence {
        return value.name
    }
}
