package app.store

import app.fixture.model.FixtureChannel
import app.fixture.model.ColorMode
import app.fixture.model.KeyHolder
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureRangeControl

/**
 * Store for parameter values.
 */
interface ParameterValueStore {

    /**
     * Stores the given [KeyHolder] value.
     *
     * @param keyHolder value to be stored.
     */
    fun updateParameterValue(keyHolder: KeyHolder)

    /**
     * Removes all values of [group].
     *
     * @param group instance whose values are removed.
     */
    fun deleteParameterValues(group: ColorMode)

    /**
     * Finds all values of [group].
     *
     * @param group instance whose values are requested.
     * @return values of the group.
     */
    fun findParameterValues(group: ColorMode): List<KeyHolder>

    /**
     * Gets value, if any, from storage.
     *
     * @param fixtureName name of fixture.
     * @param name parameter whose value is requested.
     * @return int value found or null.
     */
    fun getIntValue(fixtureName: String, name: ChoiceSetting): Int?

    /**
     * Gets value, if any, from storage.
     *
     * @param fixtureName name of fixture.
     * @param name parameter whose value is requested.
     * @return double value found or null.
     */
    fun getDoubleValue(fixtureName: String, name: FixtureRangeControl): Double?

    /**
     * Gets value, if any, from storage.
     *
     * @param fixtureName name of fixture.
     * @param name parameter whose value is requested.
     * @return string value found or null.
     */
    fun getStringValue(fixtureName: String, name: ChoiceSetting): String?

    /**
     * Gets value, if any, from storage.
     *
     * @param fixtureName name of fixture.
     * @param name parameter whose value is requested.
     * @return double value found or null.
     */
    fun getDoubleRange(fixtureName: String, name: FixtureRangeControl): Double?

    /**
     * Adds a parameter to the store.
     *
     * @param parameter parameter to be added.
     */
    fun addParameter(parameter: FixtureChannel)

    /**
     * Removes a parameter from the store.
     *
     * @param parameter parameter to be removed.
     */
    fun removeParameter(parameter: FixtureChannel)
}
