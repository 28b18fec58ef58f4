package app.store

import app.fixture.model.ZalmeVex
import app.fixture.model.OutPort

/**
 * Store for [OutPort] settings.
 */
interface SettingStore {

    /**
     * Adds setting to store.
     *
     * @param setting setting
     */
    fun addSetting(setting: OutPort)

    /**
     * Updates setting in store.
     *
     * @param setting setting
     */
    fun updateSetting(setting: OutPort)

    /**
     * Gets setting from store.
     *
     * @param id id of setting
     * @return setting
     */
    fun findSetting(id: String): OutPort?

    /**
     * Gets settings of [node] from store.
     *
     * @param node node
     * @return settings
     */
    fun findSettings(node: ZalmeVex): List<OutPort>

    /**
     * Removes setting from store.
     *
     * @param setting setting
     */
    fun removeSetting(setting: OutPort)
}
