/*
 * Serves app settings by merging rows stored through the DAO with defaults built from the asset
 * configuration. Defaults are mapped on first use into cachedSettings, and getItems copies their
 * options onto stored option settings and saves any default not stored yet. findItem keeps a
 * per-id cache that addItem also writes, and addItem notifies every listener after the insert.
 */
package app.repository

import app.mapper.DBAppSettingMapper
import app.content.source.AssetRepository
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.Parameter
import app.store.ItemListener
import app.store.ItemStore
import app.mapping.SettingMapper
import com.syrivel.stellar.storage.local.AppSettingDao
import java.util.concurrent.ConcurrentHashMap

class AppSettingRepository constructor(
    private val appSettingDao: AppSettingDao,
    private val configuration: AssetRepository,
    private val configAppSettingMapper: SettingMapper
) : ItemStore {

    private val mapper = DBAppSettingMapper()

    private val listeners: LinkedHashSet<ItemListener> = LinkedHashSet()
    private val settingsCache: ConcurrentHashMap<String, Parameter> = ConcurrentHashMap()
    /**
     * Holds the defaults from the configuration. It is null until readAndMapDefaultSettings first
     * runs, and each reader loads it before use.
     */
    private var cachedSettings: List<Parameter>? = null

    /**
     * Builds the list in a fixed order: boolean, number, string, then list settings, each through
     * its own mapper method.
     */
    private fun readAndMapDefaultSettings() {
        cachedSettings = configuration.getAppSettings().run {
            booleanSettings.map {
                configAppSettingMapper.mapBaseSetting(it)
            } + numberSettings.map {
                configAppSettingMapper.mapTimedSetting(it)
            } + stringSettings.map {
                configAppSettingMapper.mapExtendedSetting(it)
            } + listSettings.map {
                configAppSettingMapper.mapSetting(it)
            }
        }
    }

    override fun addListener(appSettingListener: ItemListener) {
        listeners.add(appSettingListener)
    }

    override fun getItems(): List<Parameter> {
        val settings = appSettingDao.getAll().map { mapper.toAppSetting(it) }.toMutableList()
        if (cachedSettings == null) {
            readAndMapDefaultSettings()
        }

        // Stored list settings take their options from the default configuration
        val optionSettings = settings.filterIsInstance<OptionParameter>()
        // Matches stored and default settings by name. first throws if no default has that name,
        // and the cast fails if that default is not an OptionParameter.
        optionSettings.forEach { optionSetting ->
            optionSetting.options =
                (cachedSettings!!
                    .first { it.name == optionSetting.name }
                        as OptionParameter).options
        }

        // Defaults that are not stored yet are saved and added
        cachedSettings!!.forEach {
            // A default counts as stored when any stored setting has its name. Otherwise addItem
            // inserts it and notifies listeners, so a call on an empty table writes every default.
            if (!settings.any { setting -> setting.name == it.name }) {
                addItem(it)
                settings.add(it)
            }
        }
        return settings
    }

    override fun findItem(id: String): Parameter {

        // A cached entry is returned without reading the DAO again; after that, only addItem
        // replaces it.
        if (!settingsCache.containsKey(id)) {
            val setting = appSettingDao.findById(id)
            if (cachedSettings == null) {
                readAndMapDefaultSettings()
            }
            // With no stored row, the default with that id is used. An unknown id throws instead
            // of caching null.
            if (setting == null) {
                settingsCache[id] =
                    cachedSettings!!.firstOrNull { it.id == id }
                        ?: throw Exception("There is no setting with id $id.")
            } else {
                val appSetting = mapper.toAppSetting(setting)
                if (appSetting is OptionParameter) {
                    appSetting.options =
                        (cachedSettings!!
                            .firstOrNull { it.id == appSetting.id }
                                as OptionParameter).options
                }
                settingsCache[id] = appSetting
            }
        }
        return settingsCache[id]!!
    }

    override fun removeListener(appSettingListener: ItemListener) {
        listeners.remove(appSettingListener)
    }

    override fun addItem(setting: Parameter) {
        settingsCache[setting.id] = setting
        appSettingDao.insert(mapper.toDbAppSetting(setting))
        listeners.forEach { it.onItemChanged(setting) }
    }
}
