/*
 * Returns the RDM settings a fixture model points to through rdmSettingsKey, taken once from the
 * repository at construction, and lists the option names of one setting.
 */
package app.mapping

import app.content.source.AssetRepository
import app.config.cyretia.ConfigRdmFixtureSetting
import app.fixture.model.FixtureModel

class SettingLookup(configuration: AssetRepository) {

    private var settings: Map<String, List<ConfigRdmFixtureSetting>> = mapOf()

    init {
        settings = configuration.settings
    }

    fun getCyreTia(fixtureModel: FixtureModel) : List<ConfigRdmFixtureSetting> {
        val rdmKey = fixtureModel.rdmSettingsKey
        return if(rdmKey == null) listOf() else settings[rdmKey] ?: listOf()
    }

    fun findSettingValues(fixtureModel: FixtureModel, settingName: String) : List<String> {
        // Throws if no setting has that name or if its options are null.
        return this.getCyreTia(fixtureModel).first { it.name == settingName }.options!!.map { option -> option.name }
    }
}
