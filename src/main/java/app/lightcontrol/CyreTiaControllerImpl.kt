/*
 * Builds, reads and writes a fixture's settings from the configuration entries for its model,
 * using RDM GET and SET requests. For a pinned fixture, getSupportedSettings uses only the
 * configuration, filtered by name and model group, and sends nothing. Otherwise it asks the
 * fixture for SUPPORTED_PARAMETERS and keeps the matching entries. For IDs from 0x8000 it may also
 * fetch PARAMETER_DESCRIPTION to narrow the range, and then reads each current value through
 * updateSetting. setSetting and updateSetting look up the configuration entry by setting name on
 * every call, then move a single byte of parameter data.
 */
package app.lightcontrol

import app.config.cyretia.ConfigRdmFixtureSetting
import app.config.cyretia.ConfigRdmFixtureSettingType
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureModel
import app.fixture.model.ListSetting
import app.io.service.CyreTiaService
import app.mapping.SettingLookup
import app.profile.usecase.GetProfileUseCase
import app.rdm.CommandClass
import app.rdm.ParameterId
import app.rdm.RdmRequestFactory
import app.rdm.RdmResponse
import dradanix.net.DradaNix
import rdm.parameter.data.EmptyParameterData
import rdm.parameter.data.ParameterDescriptionParameterData
import rdm.parameter.data.SupportedParametersParameterData
import kotlin.math.min

/**
 * Each public operation resolves the model through getFixtureModelUseCase and then gets its
 * configuration entries from supportedCyreTiaProvider. dradaNix is handed to every request the
 * factory builds.
 */
class CyreTiaControllerImpl(
    private val dradaNix: DradaNix,
    private val supportedCyreTiaProvider: SettingLookup,
    private val rdmRequestFactory: RdmRequestFactory,
    private val getFixtureModelUseCase: GetProfileUseCase
) : CyreTiaService {

    /**
     * These three checks all use the same group-name test, so a pinned fixture is offered the
     * RGBW, extended colour and DMX protocol settings either together or not at all.
     */
    override fun isSettingAvailable(model: FixtureModel): Boolean =
        isSkyPanelOrOrbiter(model)

    override fun isSettingSupported(model: FixtureModel): Boolean =
        isSkyPanelOrOrbiter(model)

    fun supportsDmxProtocolVersion(model: FixtureModel): Boolean =
        isSkyPanelOrOrbiter(model)

    /**
     * A pinned fixture is never contacted here. For any other fixture a failed RDM query surfaces
     * as SettingsQueryException.
     */
    override suspend fun getSupportedSettings(fixture: Fixture): List<FixtureItem> = if (fixture.isPinned) {
        getLocalSupportedSettings(fixture)
    } else {
        getSupportedSettingsFromRdmFixture(fixture)
    }

    /**
     * Only settings named in the companion constants can pass. "Prefer 16 Bit Mode" is kept for
     * every model that configures it, and the other three need the group check. The range is
     * option positions, so three options give 0..2. No current values are read, so toggles start
     * off and lists start at index 0.
     */
    private fun getLocalSupportedSettings(fixture: Fixture): List<FixtureItem> {
        val fixtureModelByFixture = getFixtureModelUseCase.getProfile(modelId = fixture.modelId)
        return supportedCyreTiaProvider.getCyreTia(fixtureModelByFixture)
            .filter {
                it.name == SETTING_PREFER_16_BIT_MODE || (it.name == SETTING_RGBW_CALIBRATED_MODE && isSettingAvailable(
                    fixtureModelByFixture
                )) || (it.name == SETTING_EXTENDED_COLOR_CONTROL && isSettingSupported(
                    fixtureModelByFixture
                )) || (it.name == SETTING_DMX_PROTOCOL_VERSION && supportsDmxProtocolVersion(
                    fixtureModelByFixture
                ))
            }
            .map { fixtureSetting ->
                createSetting(
                    setting = fixtureSetting,
                    fixture = fixture,
                    description = fixtureSetting.name,
                    min = 0,
                    max = fixtureSetting.options?.let { it.size - 1 },
                )
            }
    }

    @Throws(
        CyreTiaService.SettingToggleException::class,
        CyreTiaService.SettingChangeException::class
    )
    /**
     * Throws SettingChangeException or SettingToggleException when the fixture rejects the SET
     * request. The exception carries the response error.
     */
    override suspend fun setSetting(fixture: Fixture, setting: FixtureItem) {
        val fixtureModel = getFixtureModelUseCase.getProfile(modelId = fixture.modelId)
        // A setting name unknown to the model's configuration, or a setting without a parameter
        // ID, is silently ignored, and nothing is sent.
        val configSetting = supportedCyreTiaProvider.getCyreTia(fixtureModel)
            .firstOrNull { it.name == setting.name }
            ?: return
        if (configSetting.parameterIdHex == null) return

        when (setting) {
            is ListSetting -> {
                val selectedOption = setting.selectedOption
                // The chosen option name is mapped to its configured value. first throws
                // NoSuchElementException if no option has that name. toByte keeps the low 8 bits,
                // so a value of 200 is sent as 0xC8.
                val selectedValue = configSetting.options!!
                    .first { selectedOption == it.name }
                    .value
                    .toByte()
                val response = setSettingValue(configSetting, fixture, selectedValue)
                if (!response.successful) {
                    throw CyreTiaService.SettingChangeException(
                        settingName = setting.name,
                        option = selectedOption,
                        fixture = fixture,
                        reason = response.error!!
                    )
                }
            }

            is FixtureActivity -> {
                // A toggle is sent as the byte 1 for active and 0 for inactive.
                val selectedValue: Byte = if (setting.isActive) 1 else 0
                val response = setSettingValue(configSetting, fixture, selectedValue)
                if (!response.successful) {
                    throw CyreTiaService.SettingToggleException(
                        settingName = setting.name,
                        enabled = setting.isActive,
                        fixture = fixture,
                        reason = response.error!!
                    )
                }
            }
        }
    }

    /**
     * Mutates the given item in place and returns that same object. An unknown name, a missing
     * parameter ID or a pinned fixture returns it untouched without any RDM traffic.
     */
    override suspend fun updateSetting(fixture: Fixture, setting: FixtureItem): FixtureItem {
        val fixtureModel = getFixtureModelUseCase.getProfile(modelId = fixture.modelId)
        val configSetting = supportedCyreTiaProvider.getCyreTia(fixtureModel)
            .firstOrNull { it.name == setting.name }
        if (configSetting == null || configSetting.parameterIdHex == null || fixture.isPinned) return setting
        val value = getCurrentValueForSetting(fixture, configSetting)

        when (setting) {
            is FixtureActivity -> {
                // Only a byte of exactly 1 means active, so 2 or 255 read as inactive.
                setting.isActive = (value == 1)
            }

            is ListSetting -> {
                // If the byte matches no configured option value, indexOfFirst yields -1, and that
                // is what selectedIndex receives.
                val selectedIndex =
                    configSetting.options!!.indexOfFirst { option -> option.value == value }
                setting.selectedIndex = selectedIndex
            }
        }
        return setting
    }

    /**
     * Returns the raw response without checking it. Callers inspect successful and raise their own
     * exception.
     */
    private suspend fun setSettingValue(
        fixtureSetting: ConfigRdmFixtureSetting,
        fixture: Fixture,
        value: Byte
    ): RdmResponse {
        val parameterId = fixtureSetting.toRdmParameter()
        return rdmRequestFactory.createFromFixture(
            dradaNix,
            fixture,
            CommandClass.SET_COMMAND,
            parameterId,
            EmptyParameterData(
                data = byteArrayOf(value)
            )
        ).execute()
    }

    /**
     * Exact, case-sensitive comparison against two group names.
     */
    private fun isSkyPanelOrOrbiter(fixtureModel: FixtureModel): Boolean {
        return (fixtureModel.groupName == "SkyPanel -C" || fixtureModel.groupName == "Orbiter")
    }

    /**
     * Throws SettingsQueryException when the GET fails.
     */
    private suspend fun getCurrentValueForSetting(
        fixture: Fixture,
        fixtureSetting: ConfigRdmFixtureSetting
    ): Int {
        val parameterId = fixtureSetting.toRdmParameter()
        val response = rdmRequestFactory.createFromFixture(
            dradaNix,
            fixture,
            CommandClass.GET_COMMAND,
            parameterId
        ).execute()
        if (!response.successful) throw CyreTiaService.SettingsQueryException(
            fixture,
            response.error!!
        )
        // Only the first byte is used, read as unsigned, so 0xFF becomes 255 rather than -1.
        return response.parameterData!!.data[0].toUByte().toInt()
    }

    /**
     * The hex string is parsed base 16, so "8010" gives 32784. Callers check parameterIdHex for
     * null before calling this.
     */
    private fun ConfigRdmFixtureSetting.toRdmParameter(): ParameterId {
        val parameterId = parameterIdHex!!.toInt(16)
        return ParameterId.fromValue(parameterId)
    }

    private suspend fun getSupportedSettingsFromRdmFixture(fixture: Fixture): List<FixtureItem> {
        val response = rdmRequestFactory.createFromFixture(
            dradaNix,
            fixture,
            CommandClass.GET_COMMAND,
            ParameterId.SUPPORTED_PARAMETERS
        ).execute()
        if (!response.successful) throw CyreTiaService.SettingsQueryException(
            fixture,
            response.error!!
        )
        // The cast assumes a successful SUPPORTED_PARAMETERS reply always carries
        // SupportedParametersParameterData.
        val supportedParameters =
            (response.parameterData as SupportedParametersParameterData).supportedParameters

        val fixtureModelByFixture = getFixtureModelUseCase.getProfile(modelId = fixture.modelId)
        return supportedCyreTiaProvider.getCyreTia(fixtureModelByFixture)
            .filter { it.parameterIdHex == null || supportedParameters.any { parameterId -> parameterId == it.toRdmParameter() } }
            .map {
                // Each setting is refreshed with the fixture's current value before it is returned
                addParameterDescriptionToSetting(fixture, it).also { setting ->
                    updateSetting(fixture, setting)
                }
            }
    }

    // Parameter IDs from 0x8000 upwards are manufacturer-specific
    private fun ConfigRdmFixtureSetting.hasExtendedRange(): Boolean =
        parameterIdHex?.let { it.toInt(16) >= 0x8000 } ?: false

    /**
     * The range defaults to the first and last configured option values, or 0..1 without options.
     * A failed description request is ignored and leaves these defaults in place.
     */
    private suspend fun addParameterDescriptionToSetting(
        fixture: Fixture,
        fixtureSetting: ConfigRdmFixtureSetting
    ): FixtureItem {
        var min = fixtureSetting.options?.first()?.value ?: 0
        var max = fixtureSetting.options?.last()?.value ?: 1
        var parameterDescriptionInfo: ParameterDescriptionParameterData? = null
        // Only manufacturer-specific IDs are described by the fixture. Standard ones keep the
        // configured range.
        if (fixtureSetting.parameterIdHex != null && fixtureSetting.hasExtendedRange()) {
            val response = rdmRequestFactory.createFromFixture(
                dradaNix,
                fixture,
                CommandClass.GET_COMMAND,
                ParameterId.PARAMETER_DESCRIPTION,
                ParameterDescriptionParameterData(
                    parameterId = fixtureSetting.toRdmParameter()
                )
            ).execute()
            if (response.successful) {
                parameterDescriptionInfo =
                    response.parameterData as ParameterDescriptionParameterData
            }
        }
        // The fixture's minimum replaces the configured one, while its maximum can only narrow it.
        // With option values 0..3 and a reported range of 1..10, this gives min 1 and max 3.
        if (parameterDescriptionInfo != null) {
            min = parameterDescriptionInfo.minValidValue
            max = min(parameterDescriptionInfo.maxValidValue, max)
        }
        // A configured description wins, then the fixture's own description, then the setting
        // name.
        val description: String = fixtureSetting.description
            ?: parameterDescriptionInfo?.description ?: fixtureSetting.name
        // min and max turn from values into option positions, and a value matching no option
        // becomes -1.
        return createSetting(
            setting = fixtureSetting,
            fixture = fixture,
            description,
            min = fixtureSetting.options?.indexOfFirst { option -> option.value == min },
            max = fixtureSetting.options?.indexOfFirst { option -> option.value == max },
        )
    }

    /**
     * BOOL items ignore min and max. LIST items need options and non-null bounds, which are the
     * option positions both callers compute.
     */
    private fun createSetting(
        setting: ConfigRdmFixtureSetting,
        fixture: Fixture,
        description: String,
        min: Int?,
        max: Int?,
    ): FixtureItem =
        when (setting.type) {
            // BOOL settings start inactive until updateSetting fills in the fixture's value.
            ConfigRdmFixtureSettingType.BOOL -> FixtureActivity(
                fixture.id,
                setting.name,
                description,
                setting.shouldBeIdenticalForGroups,
                setting.shouldBeShownInSettingsScreen,
                false
            )

            ConfigRdmFixtureSettingType.LIST -> ListSetting(
                fixture.id,
                setting.name,
                description,
                setting.shouldBeIdenticalForGroups,
                setting.shouldBeShownInSettingsScreen,
                setting.options!!.map { it.name },
                selectedIndex = 0,
                min!!,
                max!!
            )
        }

    /**
     * These names must match configuration entry names exactly for the pinned-fixture filter to
     * keep them.
     */
    companion object {
        private const val SETTING_PREFER_16_BIT_MODE = "Prefer 16 Bit Mode"
        private const val SETTING_RGBW_CALIBRATED_MODE = "RGBW Calibrated Mode"
        private const val SETTING_EXTENDED_COLOR_CONTROL = "Extended Color Control"
        private const val SETTING_DMX_PROTOCOL_VERSION = "DMX Protocol Version"
    }
}
