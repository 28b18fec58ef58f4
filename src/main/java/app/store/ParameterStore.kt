/*
 * Declares adding FixtureItem parameters and finding or deleting them by set id.
 */
package app.store

import app.fixture.model.FixtureItem

/**
 * Store for [FixtureItem] parameters.
 */
interface ParameterStore {

    fun addParameter(parameter: FixtureItem)

    /**
     * The result is nullable, so callers must handle no match.
     */
    fun findParameter(id: String, parameter: String): FixtureItem?

    fun findParameters(id: String): List<FixtureItem>

    fun deleteParameterSet(id: String)
}
