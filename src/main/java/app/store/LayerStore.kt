/*
 * Declares operations to list, look up, add, update and delete Project layers by string id.
 */
package app.store

import app.fixture.model.Project

/**
 * Store for [Project] instances.
 */
interface LayerStore {

    fun getLayers(): List<Project>

    fun findLayer(id: String): Project

    fun addLayer(layer: Project)

    fun updateLayer(layer: Project)

    fun deleteLayer(id: String)
}
