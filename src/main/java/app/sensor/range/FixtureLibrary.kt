/*
 * Builds fixture-control data from the asset repository's profiles, parameters, manufacturers and
 * calibrations, and answers DMX and RDM lookups over that data. The constructor fills every lookup
 * map and list once, so all query methods only read preloaded state. Channel requests take this
 * path: getChannels decides whether to add the extended parameter set, buildChannelsForMode caches
 * a built list per request key, and buildChannelList turns each parameter into a range control or
 * a choice setting, recursing into nested option parameters. Version filtering by ListSetting,
 * which compares positions in its options list, applies at both the channel level and the option
 * level.
 */
package app.sensor.range

import app.content.source.AssetRepository
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import app.dmx.model.DmxColorMode
import app.dmx.model.DmxManufacturer
import app.dmx.model.DmxParameter
import app.dmx.model.DmxParameterType
import app.dmx.model.DmxParameterValue
import app.dmx.model.DmxPersonality
import app.dmx.model.DmxProperty
import app.dmx.model.DmxPropertyOption
import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureChannel.ChannelGroup
import app.fixture.model.FixtureChannel.ChannelOption
import app.fixture.model.FixtureModel
import app.fixture.model.FixtureRangeControl
import app.fixture.model.FirmwareVersion
import app.fixture.model.ListSetting
import app.fixture.model.Manufacturer
import app.fixture.model.ParameterKey
import app.fixture.model.Personality
import app.fixture.util.BytesCodec

class FixtureLibrary(
    private val configuration: AssetRepository,
    private val stringUtil: BytesCodec,
    private val parameterMapper: ParameterMapper,
    private val colorModeMapper: ColorModeMapper,
    private val personalityMapper: PersonalityMapper,
    private val manufacturerMapper: ManufacturerMapper,
    private val propertyOptionMapper: PropertyMapper
) : DmxRepository {

    /**
     * Keyed first by calibration name (one of propertyNames), then by option name;
     * buildOptionValues reads it using a parameter's identifier.
     */
    private val propertyOptions: MutableMap<String, Map<String, DmxPropertyOption>> = mutableMapOf()

    /**
     * These three maps share the key FixtureModel.id and are filled together in loadModels, so a
     * model id present in one is present in all.
     */
    private val modesByModelId: MutableMap<String, List<DmxColorMode>> = mutableMapOf()
    private val personalitiesByModelId: MutableMap<String, List<DmxPersonality>> = mutableMapOf()
    private val modelsById: MutableMap<String, FixtureModel> = mutableMapOf()
    /**
     * Holds the extended parameters; findParameters returns shifted copies of them, so this list
     * itself is never changed after loading.
     */
    private val channels : MutableList<DmxParameter> = mutableListOf()
    private val rmdDevices: MutableList<DmxManufacturer> = mutableListOf()

    /**
     * Maps a composite request key to the built channels; the stored lists act as templates, and
     * resolveChannel hands out duplicates.
     */
    private val channelCache: MutableMap<String, MutableList<FixtureChannel>> = mutableMapOf()
    private val propertyNames = listOf(
        "gels",
        "source_matching",
    )
    /**
     * The lazy prefix lets the group take the longest run of digits at the end of the string, and
     * it can also match nothing, so matchEntire succeeds on any input.
     */
    private val numberPattern = ".*?([0-9]*)".toRegex()

    /**
     * Must run before any query: every lookup below dereferences these maps with !! and fails for
     * ids that were not loaded here.
     */
    init {
        loadModels()
        loadChannels()
        loadRmdDevices()

        for (propertyName in propertyNames)
            propertyOptions[propertyName] = loadPropertyOptions(propertyName)
    }

    private fun getPersonalities(modelId: String): List<DmxPersonality> {
        // Throws NullPointerException for a model id that loadModels did not register.
        return personalitiesByModelId[modelId]!!
    }

    private fun buildChannelsForMode(
        modelId: String,
        dmxAddress: Int,
        colorModeId: String,
        modeName: String,
        extended: Boolean,
        setting: ListSetting?
    ): List<FixtureChannel> {

        // Built channel lists are cached; callers always receive fresh copies.
        val cacheKey = listOf(modelId, dmxAddress, modeName, colorModeId, extended, setting?.selectedIndex,
            setting?.options?.joinToString("\u0001")).joinToString("\u0000")

        if (!channelCache.containsKey(cacheKey)) {
            // The mode's own parameters are built as editable (isReadOnly false); a missing mode
            // name makes findMode throw before anything is cached.
            val channels = buildChannelList(findMode(modelId, modeName).parameters, colorModeId, false, setting).toMutableList()

            if (extended) {
                // Extended parameters are appended after the mode's channels, are read-only, and
                // are shifted by dmxAddress, which is why the address is part of the key.
                channels.addAll(buildChannelList(findParameters(dmxAddress), colorModeId, true, setting))
            }

            channelCache[cacheKey] = channels
        }

        return channelCache[cacheKey]!!.map { resolveChannel(it) }
    }

    /**
     * The option children inside the cached ChoiceSetting are replaced with duplicates, and then
     * the channel itself is duplicated, so each caller's list can be edited without touching the
     * next caller's result.
     */
    private fun resolveChannel(channel: FixtureChannel): FixtureChannel {
        if (channel is ChoiceSetting) {
            for (option in channel.options) {
                option.children = option.children?.map { it.duplicate() }
            }
        }

        return channel.duplicate()
    }

    private fun buildListChannel(
        parameter: DmxParameter,
        colorModeId: String,
        setting: ListSetting?,
        parentParameterName: String?,
        parentOptionName: String?
    ): ChoiceSetting {
        // values is required for list parameters; options outside the selected version range are
        // dropped before indexes are computed, so the indexes refer to the filtered list.
        val options = parameter.values!!.filter { isOptionApplicable(it, setting) }
            .map {
                // Each option's nested parameters are built recursively with this parameter and
                // option as parents, so their ParameterKey values stay distinct from top-level
                // channels that have the same name.
                ChannelGroup(
                    name = it.name,
                    minDmxVersion = it.minDmxVersion,
                    maxDmxVersion = it.maxDmxVersion,
                    options = buildOptionValues(parameter, it),
                    children = it.parameters?.let { p ->
                        buildChannelList(
                            p,
                            colorModeId,
                            false,
                            setting,
                            parameter.name,
                            it.name
                        )
                    },
                    tag = it.iconName
                )
            }

        // With no default the first option is selected; if the default name is not among the
        // filtered options, indexOfFirst gives -1.
        val index =  if (parameter.defaultValue != null) options.indexOfFirst { it.name == parameter.defaultValue } else 0
        return ChoiceSetting(
            key = ParameterKey(parameter.name, colorModeId, parentParameterName, parentOptionName),
            selectedIndex = index,
            options = options,
            isCyclic = parameter.autoReset,
            defaultIndex = index,
            hidden = parameter.isVirtual
        )
    }

    private fun buildOptionValues(
        parameter: DmxParameter,
        option: DmxParameterValue
    ): List<ChannelOption>? {
        // Only parameters with an identifier carry calibration properties; the others return null
        // options.
        if (parameter.identifier == null)
            return null

        // The identifier must be one of propertyNames, or the !! fails; an option name missing
        // from that calibration set throws the IllegalStateException.
        val properties = propertyOptions[parameter.identifier]!!
            .let { it[option.name] ?: throw IllegalStateException("No property option ${option.name} found.") }

        return properties.properties?.map { toChannelOption(it) }
    }

    private fun toChannelOption(property: DmxProperty): ChannelOption {
        // Recurses through requires, so dependent properties become nested ChannelOption trees of
        // the same depth.
        return ChannelOption(
            name = property.name,
            value = property.value,
            options = property.requires?.map { toChannelOption(it) }
        )
    }

    private fun buildRangeChannel(
        parameter: DmxParameter,
        colorModeId: String,
        isReadOnly: Boolean,
        parentParameterName: String?,
        parentOptionName: String?
    ): FixtureRangeControl {
        // Default value normalized to the parameter's minimum..maximum range.
        val defaultValue = if (parameter.defaultValue != null) {
            // Example: minimum 2000, maximum 10000, default "6000" gives (6000 − 2000) / 8000 =
            // 0.5. Equal minimum and maximum make diff zero, which yields a non-finite value.
            val value = parameter.defaultValue!!.toDouble()
            val min = parameter.minimum!!
            val valueMin = value - min
            val diff = parameter.maximum!! - parameter.minimum!!
            valueMin / diff
        } else if (parameter.centerIsNeutral) {
            // A centre-neutral parameter with no default starts at the middle of the range.
            0.5
        } else {
            0.0
        }
        // The same normalized number is used for both the current value and the default, so a
        // fresh control starts out at its default; minimum, maximum, unit and decimals must all be
        // set on range parameters.
        return FixtureRangeControl(
            key = ParameterKey(parameter.name, colorModeId, parentParameterName, parentOptionName),
            value = defaultValue,
            readOnly = isReadOnly,
            minValue = parameter.minimum!!,
            maxValue = parameter.maximum!!,
            unit = parameter.unit!!,
            decimals = parameter.decimals!!,
            signed = parameter.centerIsNeutral,
            name = parameter.fromColor,
            text = parameter.toColor,
            defaultValue = defaultValue,
            readOnly2 = parameter.affectedByDimmer == true,
            hidden = parameter.isVirtual,
            shortLabel = parameter.name.abbreviate(),
            stringUtil = stringUtil
        )
    }

    // First character followed by the trailing number, if any.
    private fun String.abbreviate(): String {
        // Examples: "Channel12" gives "C12", "Red" gives "R", and "" gives "". groupValues always
        // has two entries here, so the size check always holds.
        val match = numberPattern.matchEntire(this)!!
        val number = if (match.groupValues.size > 1) match.groupValues[1] else ""
        return "${if (this.isNotEmpty()) this[0] else ""}$number"
    }

    private fun DmxPersonality.toPersonality(): Personality {
        return Personality(name, footprint, mode, is16Bit)
    }

    private fun buildChannelList(
        parameters: List<DmxParameter>,
        colorModeId: String,
        isReadOnly: Boolean,
        setting: ListSetting?,
        parentParameterName: String? = null,
        parentOptionName: String? = null
    ): MutableList<FixtureChannel> {
        val result = mutableListOf<FixtureChannel>()

        for (parameter in parameters) {
            // Parameters outside the selected version range are skipped entirely, so they never
            // reach the output list.
            if (!isChannelApplicable(parameter, setting))
                continue

            when (parameter.category) {
                DmxParameterType.RANGE -> result.add(
                    buildRangeChannel(
                        parameter,
                        colorModeId,
                        isReadOnly,
                        parentParameterName,
                        parentOptionName
                    )
                )
                DmxParameterType.LIST -> result.add(buildListChannel(parameter, colorModeId, setting, parentParameterName, parentOptionName))
                else -> {}
            }
        }

        return result
    }

    private fun isChannelApplicable(
        parameter: DmxParameter,
        setting: ListSetting?
    ): Boolean {
        // With no version setting, every parameter applies.
        if (setting == null)
            return true

        val minDmxVersion = parameter.minDmxVersion
        val maxDmxVersion = parameter.maxDmxVersion
        // Bounds are looked up by their position in setting.options. A bound missing from that
        // list gives index −1, so a missing minimum always passes, and a missing maximum fails
        // whenever selectedIndex is 0 or more.
        val minOK = minDmxVersion == null || setting.options.indexOf(minDmxVersion) <= setting.selectedIndex
        val maxOK = maxDmxVersion == null || setting.options.indexOf(maxDmxVersion) >= setting.selectedIndex
        return minOK && maxOK
    }

    /**
     * Same version-range rule as isChannelApplicable, applied to a single list option instead of a
     * whole parameter.
     */
    private fun isOptionApplicable(
        value: DmxParameterValue,
        setting: ListSetting?
    ): Boolean {
        if (setting == null)
            return true

        val minDmxVersion = value.minDmxVersion
        val maxDmxVersion = value.maxDmxVersion
        val minOK = minDmxVersion == null || setting.options.indexOf(minDmxVersion) <= setting.selectedIndex
        val maxOK = maxDmxVersion == null || setting.options.indexOf(maxDmxVersion) >= setting.selectedIndex
        return minOK && maxOK
    }

    private fun getModes(modelId: String): List<DmxColorMode> {
        return modesByModelId[modelId]!!
    }

    private fun findMode(modelId: String, modeName: String): DmxColorMode {
        // An exact name match comes first; the CCT fallback is tried only when that match fails.
        var mode = findProfilesByName(modelId).firstOrNull { it.name == modeName }
        // Daylight and Tungsten CCT fall back to the generic CCT mode.
        if (mode == null && (modeName == "Daylight CCT" || modeName == "Tungsten CCT"))
            mode = findProfilesByName(modelId).firstOrNull { it.name == "CCT" }
        return mode ?: throw Exception("Fixture with modelId $modelId does not have mode $modeName.")
    }

    override fun findProfilesByName(fixtureModelId: String): List<DmxColorMode> {
        return getModes(fixtureModelId)
    }

    override fun findParameters(dmxAddress: Int): List<DmxParameter> {
        // Channel numbers are shifted relative to the given DMX address.
        return channels.map {

            // Example with 10 loaded parameters and dmxAddress 20: channel 3 becomes 3 + 20 − 10 =
            // 13, and 16-bit channels [3, 4] become [3 + 20 − 20, 4 + 20 − 20] = [3, 4].
            val adjustedChannel = it.channel!! + dmxAddress - channels.size
            val adjusted16BitChannels = it.channels16Bit?.map {
                    channel -> channel + dmxAddress - (channels.size * 2)
            }

            it.copy(
                channel = adjustedChannel,
                channels16Bit = adjusted16BitChannels
            ) }
    }

    override fun findProfilesByNameAndMode(modelId: String, mode: Int): List<DmxColorMode> {
        // Only the first personality with the matching DMX mode number is used; with no match the
        // result is an empty list.
        val personality = getPersonalities(modelId).firstOrNull { it.mode == mode }

        return if (personality != null) {
            getModes(modelId).filter {
                it.personality8Bit == personality.name || it.personality16Bit == personality.name }
        } else {
            listOf()
        }
    }

    override fun findModel(
        manufacturer: String,
        deviceId: Int
    ): FixtureModel? {
        // Manufacturer names are compared without regard to case. Each RDM id has an optional "0x"
        // prefix removed and is read as hex, so "0x00A1" matches deviceId 161, while a non-hex id
        // throws NumberFormatException.
        return modelsById.values.firstOrNull {
            it.manufacturer.lowercase() == manufacturer.lowercase() &&
                    it.rdmIds?.any { id -> id.removePrefix("0x").toInt(16) == deviceId } == true
        }
    }

    override fun getManufacturers(): List<Manufacturer> {
        return rmdDevices.map { Manufacturer(it.name) }
    }

    override fun getColorModes(modelId: String): List<ColorMode> {
        return getModes(modelId).map { ColorMode("", "", it.name, it.minDmxVersion) }
    }

    override fun parseDeviceInfo(rmdUid: ByteArray): DmxManufacturer? {
        return rmdDevices.firstOrNull {
            // The first two UID bytes are read as an unsigned big-endian 16-bit number. For
            // example, bytes 0x12 and 0x34 give 18 × 256 + 52 = 4660, which equals the id
            // "0x1234". The UID needs at least two bytes.
            it.id?.removePrefix("0x")?.toInt(16) ==
                    (rmdUid[0].toUByte().toInt() * 256) + (rmdUid[1].toUByte().toInt())
        }
    }

    override fun isCompatible(uid: ByteArray, deviceId: Int): Boolean {
        // True only when the UID's manufacturer is known and that manufacturer has a model whose
        // RDM ids include deviceId.
        return parseDeviceInfo(uid)?.let {
            findModel(it.name, deviceId)
        } != null
    }

    override fun createScene(modelId: String, colorModeName: String, use16Bit: Boolean): Personality {
        // first throws NoSuchElementException when the model has no mode with this name.
        val colorMode = getModes(modelId).first { it.name == colorModeName }
        // The 16-bit personality is chosen only when it is requested and the mode defines one;
        // otherwise the 8-bit personality name is used.
        val name = if (use16Bit && colorMode.personality16Bit != null) colorMode.personality16Bit else colorMode.personality8Bit
        val parser = getPersonalities(modelId).firstOrNull { it.name == name } ?:
            throw Exception("No personality found for modelId $modelId and colorMode $colorModeName")
        return parser.toPersonality()
    }

    override fun getModel(modelId: String): FixtureModel {
        return modelsById[modelId] ?: throw Exception("No model found for id '$modelId'")
    }

    private fun loadModels() {
        val profiles = configuration.profiles

        for (profile in profiles) {
            for (model in profile.models) {
                val minVersion = if (model.minSupportedFirmware != null) {
                    // A version string such as "2.1" becomes 2.1.0; missing minor or patch parts
                    // default to 0, and non-numeric parts throw NumberFormatException.
                    val parts = model.minSupportedFirmware.split(".")
                    FirmwareVersion(parts[0].toInt(), if (parts.size > 1) parts[1].toInt() else 0, if (parts.size > 2) parts[2].toInt() else 0)
                } else {
                    null
                }

                val domainModel = FixtureModel(
                    manufacturer = profile.manufacturer,
                    name = model.name,
                    groupName = profile.name,
                    iconName = model.icon,
                    rdmIds = model.rdmIds,
                    rdmSettingsKey = model.rdmSettings,
                    userManualUrl = model.userManualUrl,
                    minSupportedFirmwareVersion = minVersion
                )
                // All models in one profile receive equal mode and personality lists; a later
                // model with the same id replaces the earlier entries.
                modesByModelId[domainModel.id] = profile.colorModes.map { mode -> colorModeMapper.map(mode) }
                personalitiesByModelId[domainModel.id] = profile.personalities.map { p -> personalityMapper.map(p) }
                modelsById[domainModel.id] = domainModel
            }
        }
    }

    override fun getScenes(modelId: String): List<Personality> {
        return getPersonalities(modelId).map { it.toPersonality() }
    }

    override fun getPersonalityColorModes(modelId: String, personality: Personality): List<ColorMode> {
        return getModes(modelId)
            .filter { it.personality8Bit == personality.name || it.personality16Bit == personality.name }
            .map { ColorMode("", "", it.name, it.minDmxVersion) }
    }

    override fun hasProfile(modelId: String, mode: Int): Boolean {
        // True only if the model has a personality with this mode number that is marked 16-bit.
        return getPersonalities(modelId).any { it.mode == mode && it.is16Bit }
    }

    private fun loadChannels() {
        channels.addAll(configuration.eccParameters.map { parameterMapper.map(it) })
    }

    override fun findProfilesForDevice(fixture: Fixture): List<DmxColorMode> {
        return findProfilesByName(fixture.modelId)
    }

    override fun getDeviceModelName(fixture: Fixture): String {
        return modelsById[fixture.modelId]!!.name
    }

    private fun loadRmdDevices() {
        rmdDevices.addAll(configuration.manufacturers.map { manufacturerMapper.map(it) })
    }

    private fun loadPropertyOptions(name: String): Map<String, DmxPropertyOption> {
        return configuration.getCalibrations(name)
            .map { p -> propertyOptionMapper.mapPropertyOption(p) }
            .map { it.name to it }
            .toMap()
    }

    override fun getChannels(
        fixture: Fixture,
        colorMode: ColorMode,
        setting: ListSetting?,
        activity: FixtureActivity?
    ): List<FixtureChannel> {
        // Extended channels need an active activity and a version setting at or beyond "V4.4". If
        // "V4.4" is not in the options, indexOf returns −1, and any selectedIndex of 0 or more
        // passes.
        val extended = activity != null && activity.isActive && setting != null && setting.selectedIndex >= setting.options.indexOf("V4.4")
        return buildChannelsForMode(fixture.modelId, fixture.dmxAddress, colorMode.id, colorMode.name, extended, setting)
    }

    override fun findProfileForParameter(
        fixture: Fixture,
        domainColorMode: ColorMode
    ): DmxColorMode {
        // Matches the mode by name only; the fixture's id is used only to select the model's
        // modes.
        return findProfilesForDevice(fixture)
            .firstOrNull {
                it.name == domainColorMode.name } ?:
             throw Exception("Fixture ${fixture.name} does not have mode ${domainColorMode.name}.")
    }

    override fun hasFixture(fixture: Fixture): Boolean {
        val definition = modelsById[fixture.modelId]!!
        val firmwareVersion = fixture.definition

        // Models with no minimum firmware accept every fixture.
        val expected = definition.minSupportedFirmwareVersion ?: return true

        // Versions are compared major, then minor, then patch. A fixture with no reported version
        // is accepted; equal versions are accepted because only a lower patch returns false.
        if (firmwareVersion != null) {
            if (firmwareVersion.major > expected.major)
                return true
            if (firmwareVersion.major < expected.major)
                return false

            if (firmwareVersion.minor > expected.minor)
                return true
            if (firmwareVersion.minor < expected.minor)
                return false

            if (firmwareVersion.patch < expected.patch)
                return false
        }

        return true
    }

    override fun getFixtures(manufacturer: Manufacturer): List<FixtureModel> {
        // Manufacturer names are matched exactly here, unlike findModel, which ignores case.
        return modelsById.values.filter { it.manufacturer == manufacturer.name }
    }
}
