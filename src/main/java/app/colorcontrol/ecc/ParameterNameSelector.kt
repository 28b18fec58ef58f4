/*
 * Key selector used to test whether every channel in a group matches.
 */
package app.colorcontrol.ecc

import app.fixture.model.FixtureChannel

object ParameterNameSelector : Function1<FixtureChannel, Any> {
    override fun invoke(value: FixtureChannel): Any = value.key
}
