package app.store

import app.scene.model.parameter.Parameter

/**
 * Listener for changes of items in [ItemStore].
 */
interface ItemListener {
    /**
     * Receives the changed item. Register through ItemStore.addListener.
     */
    fun onItemChanged(item: Parameter)
}
