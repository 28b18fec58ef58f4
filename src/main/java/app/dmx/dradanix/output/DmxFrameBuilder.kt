/*
 * Builds a 512-byte ArtDmx universe from the fixtures patched to it. createUniverse gets the
 * fixtures, buildUniverseData renders each non-virtual one through buildFixtureBytes and copies
 * its bytes into place. buildFixtureBytes resolves color mode, DMX profile, parameter values and
 * per-fixture settings before writeFixture walks the parameters. writeParameter sends choice
 * settings to the option writers and range controls to the scaling writers, which recurse into
 * child parameters. Every byte goes through writeChannel, whose 1-based bounds check raises
 * DmxFootprintException. Footprint errors are logged per parameter and any other Exception per
 * fixture, so the remaining fixtures are still written.
 */
package app.dmx.dradanix.output

import app.dmx.model.DmxParameter
import app.dmx.model.DmxParameterType
import app.sensor.range.DmxRepository
import dradanix.protocol.packet.ArtDmxPacket
import app.fixture.model.ChoiceSetting
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureChannel.ChannelGroup
import app.fixture.model.FixtureChannel.ChannelOption
import app.fixture.model.FixtureRangeControl
import app.fixture.model.ListSetting
import app.fixture.model.PatchException
import app.fixture.model.Universe
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.fixture.usecase.UniverseFixtureProvider
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.parameter.GetFixtureParameterValuesUseCase
import app.fixture.util.logException
import app.fixture.util.logWarning
import kotlin.math.roundToInt

class DmxFrameBuilder internal constructor(
    private val dmxProfileController: DmxRepository,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getFixturesForUniverseUseCase: UniverseFixtureProvider,
    private val getParametersWithAdjustedIntensityAndRangeUseCase: GetFixtureParameterValuesUseCase,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val sixteenBit: Boolean
) {
    /**
     * Addresses the packet by the universe's net, subnet and universe numbers and fills it with
     * all 512 channel bytes.
     */
    fun createUniverse(universe: Universe): ArtDmxPacket {
        val packet = ArtDmxPacket(universe.net, universe.subNet, universe.universe)
        val dmxUniverse = buildUniverseData(getFixturesForUniverseUseCase.getFixturesForUniverse(universe))
        packet.setData(dmxUniverse, dmxUniverse.size)
        return packet
    }

    private fun buildUniverseData(fixtures: List<Fixture>): ByteArray {
        // Starts all-zero, so virtual fixtures, failed fixtures and unpatched channels send 0.
        val universe = ByteArray(512)
        fixtures.forEach { fixture ->
            if (fixture.isVirtual) {
                return@forEach
            }
            try {
                val fixtureBytes = buildFixtureBytes(fixture)
                try {
                    // Copies dmxAddress bytes, the length of the fixture's array, starting at the
                    // 1-based position footprint: footprint 10 with three bytes fills indices 9,
                    // 10 and 11.
                    for (i in 1..fixture.dmxAddress) {
                        universe[fixture.footprint - 1 + i - 1] = fixtureBytes[i - 1]
                    }
                } catch (e: IndexOutOfBoundsException) {
                    // An overflow stops the copy midway, so the bytes copied before it stay in the
                    // universe; this PatchException is caught just below and only logged.
                    throw PatchException("The footprint of the fixture exceeds 512")
                }
            } catch (e: Exception) {
                // Any Exception from one fixture, such as a missing profile or parameter, is
                // logged and the loop moves on to the next fixture.
                logException(e)
            }

        }
        return universe
    }

    private fun buildFixtureBytes(fixture: Fixture): ByteArray {
        // A fixture counts as pinned only when it is also disabled; pinned fixtures take color
        // information from their id instead of the current color mode name.
        val pinned = fixture.isPinned && fixture.isDisabled
        val colorControllable = if (fixture.currentColorModeName != null && !pinned) fixture.currentColorModeName!! else fixture.id
        val colorInfo = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable)
        // Without a color mode the fixture outputs zeros across all of its dmxAddress bytes.
        val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInfo) ?: return ByteArray(fixture.dmxAddress)
        // Throws NullPointerException when no profile matches; buildUniverseData logs it and the
        // fixture stays at zero.
        val dmxParameters = dmxProfileController.findProfileForParameter(fixture, colorMode)!!.parameters
        // Here sixteenBit still means the constructor property, because the local of the same name
        // is declared on the next line.
        val params = getParametersWithAdjustedIntensityAndRangeUseCase.getFixtureParameterValues(fixture, colorMode, pinned, sixteenBit)
        val version = getFixtureSettingOrNullUseCase.getSetting(fixture, "DMX Protocol Version") as ListSetting?
        val sixteenBit = get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
        // Extra color parameters are appended after the profile's, so findParameter, which takes
        // the first match, prefers a profile entry with the same name.
        return writeFixture(fixture, params, dmxParameters + getColorParameters(fixture, version), sixteenBit, version)
    }

    /**
     * Extended color parameters are added only when that setting is an active FixtureActivity and
     * either no protocol version is set or the selected index is at or past V4.4; if V4.4 is not
     * among the options, indexOf gives -1 and any non-negative selection passes.
     */
    private fun getColorParameters(
        fixture: Fixture,
        version: ListSetting?
    ): List<DmxParameter> = if (getFixtureSettingOrNullUseCase.getSetting(
            fixture,
            "Extended Color Control"
        ).let { it is FixtureActivity && it.isActive && (version == null || version.selectedIndex >= version.options.indexOf(
            "V4.4"
        )) }
    )
        dmxProfileController.findParameters(fixture.dmxAddress)
    else
        listOf()

    private fun writeFixture(
        fixture: Fixture,
        parameterList: List<FixtureChannel>,
        dmxParameterList: List<DmxParameter>,
        sixteenBit: Boolean,
        version: ListSetting?
    ): ByteArray {
        // Sized to dmxAddress, the same length buildUniverseData copies, so channels no parameter
        // writes stay 0.
        val fixtureBytes = ByteArray(fixture.dmxAddress)
        parameterList.forEach { parameter ->
            try {
                writeParameter(parameter, fixtureBytes, dmxParameterList, sixteenBit, version, parameterList)
            } catch (e: DmxFootprintException) {
                // A footprint error skips only the rest of that parameter and keeps bytes it
                // already wrote; any other exception leaves writeFixture and drops the whole
                // fixture.
                logWarning(
                    "Out of footprint exception:\n" +
                            "fixture: ${fixture.name}\n" +
                            "parameter: ${e.parameterName}\n" +
                            "channel: ${e.channel}\n" +
                            "16 bit: $sixteenBit" +
                            (e.parentParameterName?.let { "\nparent parameter name: ${e.parentParameterName}" } ?: "") +
                            (e.parentOptionName?.let { "\nparent option name: ${e.parentOptionName}" } ?: "")
                )
            }
        }
        return fixtureBytes
    }

    private fun writeParameter(
        parameter: FixtureChannel,
        fixtureBytes: ByteArray,
        dmxParameterList: List<DmxParameter>,
        sixteenBit: Boolean,
        version: ListSetting?,
        parameterList: List<FixtureChannel>?
    ) {
        // Runs before the type check, so every parameter, choice settings included, needs a name-
        // and version-matching DmxParameter, else first throws NoSuchElementException outside the
        // try below.
        val dmxParameter = findParameter(parameter, dmxParameterList, version)
        try {
            if (parameter is ChoiceSetting) {
                writeChannelWithOptions(fixtureBytes, parameter, dmxParameterList, sixteenBit, version, parameterList)
            } else if (parameter is FixtureRangeControl) {
                val mappingFunction = dmxParameter.mappingFunction
                // A mapping function gets scaledValue and its result goes to the single 8-bit
                // channel even in 16-bit mode; without one, parameter.value is scaled into the
                // parameter's range.
                if (mappingFunction != null) {
                    val channel = dmxParameter.channel!!
                    writeChannel(fixtureBytes, channel, mappingFunction(parameter.scaledValue).toByte())
                } else {
                    writeScaledValue(fixtureBytes, parameter.value, dmxParameter, sixteenBit)
                }
            }
        } catch (e: DmxFootprintException) {
            // Only the innermost failing writeParameter fills the names, so an error in a nested
            // child reports that child before the exception is rethrown to writeFixture.
            if (e.parameterName == null) {
                e.parameterName = parameter.label
                e.parentParameterName = parameter.definition.parentParameterName
                e.parentOptionName = parameter.definition.parentOptionName
            }
            throw e
        }
    }

    private fun findParameter(
        sceneParameter: FixtureChannel,
        dmxParameterList: List<DmxParameter>,
        version: ListSetting?
    ) =
        dmxParameterList.first { it.name == sceneParameter.label && isVersionSupported(it, version) }

    /**
     * With no version setting every parameter fits. Otherwise the selected index must lie between
     * the indexes of minDmxVersion and maxDmxVersion: with options V4.0, V4.4, V5.0 and V4.4
     * selected, a max of V4.0 fails. A bound not among the options gives -1, so an unknown min
     * passes and an unknown max fails for any non-negative selection.
     */
    private fun isVersionSupported(
        dmxParameter: DmxParameter,
        version: ListSetting?
    ) = version == null || (
            (
                    dmxParameter.minDmxVersion == null || version.selectedIndex >= version.options.indexOf(
                        dmxParameter.minDmxVersion
                    )
                    ) &&
                    (dmxParameter.maxDmxVersion == null || version.selectedIndex <= version.options.indexOf(
                        dmxParameter.maxDmxVersion
                    ))
            )

    private fun scaleToRange(
        scaledValue: Double,
        dmxParameter: DmxParameter,
        sixteenBit: Boolean
    ): Int {
        // 16-bit scaling needs both the flag and at least two 16-bit channels; otherwise the 8-bit
        // limits apply even in 16-bit mode.
        val use16Bit = sixteenBit && dmxParameter.channels16Bit?.size?.let { it >= 2 } ?: false
        val maximum = if (use16Bit) 65535 else 255
        // Missing limits default to 0 and to the full maximum.
        var from = ((if (use16Bit) dmxParameter.fromValue16Bit else dmxParameter.fromValue) ?: 0)
        val to = (if (use16Bit) dmxParameter.toValue16Bit else dmxParameter.toValue) ?: maximum
        val neutralFrom = if (use16Bit) dmxParameter.neutralFromValue16Bit else dmxParameter.neutralFromValue
        val neutralTo = if (use16Bit) dmxParameter.neutralToValue16Bit else dmxParameter.neutralToValue
        // With a neutral center, the lower half runs from the start up to the neutral range,
        // the upper half from the neutral range up to the end, and 0.5 lands inside the neutral range.
        if (dmxParameter.centerIsNeutral && !(scaledValue < 0.5)) {
            // Inputs at or above 0.5 start from the neutral range: the upper half at neutralTo,
            // exactly 0.5 at neutralFrom. Both neutral bounds must be non-null here or !! throws.
            from = if (scaledValue > 0.5) neutralTo!! else neutralFrom!!
        }
        val newTo = if (dmxParameter.centerIsNeutral) when {
            scaledValue < 0.5 -> neutralFrom!!
            scaledValue > 0.5 -> to
            else -> neutralTo!!
        } else to
        val newScaledValue = if (dmxParameter.centerIsNeutral) if (scaledValue > 0.5) scaledValue - 0.5 else scaledValue else scaledValue
        // Each half covers 0.5 of input, so it is doubled to span its whole sub-range; exactly 0.5
        // keeps 1 and lands mid-neutral.
        val multiplier = if (dmxParameter.centerIsNeutral && scaledValue != 0.5) 2 else 1
        // With range 0..255 and neutral 120..135: 0.25 gives 0 + 120 × 0.5 = 60, 0.75 gives 135 +
        // 120 × 0.5 = 195, 0.5 gives 120 + 7.5, rounded to 128. Inputs outside 0..1 are not
        // clamped.
        return from + ((newTo - from) * (newScaledValue * multiplier)).roundToInt()
    }

    private fun writeScaledValue(fixtureBytes: ByteArray, scaledValue: Double, dmxParameter: DmxParameter, sixteenBit: Boolean) {
        val value = scaleToRange(scaledValue, dmxParameter, sixteenBit)
        if (sixteenBit) {
            if (dmxParameter.channels16Bit != null && dmxParameter.channels16Bit!!.size >= 2) {
                // Splits the 16-bit value into high byte on the first channel and low byte on the
                // second: 4660 becomes 18 and 52.
                writeChannel(fixtureBytes, dmxParameter.channels16Bit!![0], (value shr 8).toByte())
                writeChannel(fixtureBytes, dmxParameter.channels16Bit!![1], (value and 255).toByte())
            } else {
                // With fewer than two 16-bit channels the value was scaled to 8 bits; it goes to
                // the first 16-bit channel if that list exists, else to channel, which this !!
                // requires to be non-null either way.
                val channel = dmxParameter.channel!!
                writeChannel(
                    fixtureBytes,
                    if (dmxParameter.channels16Bit != null) dmxParameter.channels16Bit!![0] else channel,
                    value.toByte()
                )
            }
        } else {
            // toByte keeps the low 8 bits, so 200 is stored as -56 with the same bits on the wire.
            writeChannel(fixtureBytes, dmxParameter.channel!!, value.toByte())
        }
    }

    private fun writeChannelWithOptions(
        target: ByteArray,
        parameter: ChoiceSetting,
        dmxParameterList: List<DmxParameter>,
        sixteenBit: Boolean,
        version: ListSetting?,
        parameterList: List<FixtureChannel>?
    ) {
        val selectedOption = parameter.selectedOption
        // The choice's own option is written first, then each matching sub-option, so later
        // combined entries win on any shared channel.
        writeOption(dmxParameterList, parameter.label, selectedOption, target, sixteenBit, version)
        selectedOption.options?.filter { matchesOptions(it, dmxParameterList, parameterList) }
            ?.forEach {
                writeCombinedEntry(it, dmxParameterList, selectedOption, target, sixteenBit, version)
            }
    }

    private fun writeCombinedEntry(
        sceneOption: ChannelOption,
        dmxParameterList: List<DmxParameter>,
        selectedOption: ChannelGroup,
        target: ByteArray,
        sixteenBit: Boolean,
        version: ListSetting?
    ) {
        // Cannot be null here, because matchesOptions already dropped entries without a parameter
        // of that name.
        val dmxParameter = findParameterByName(sceneOption, dmxParameterList)!!
        // A combined list writes the option named by the entry's value, with the selected group's
        // version bounds and no children; other categories write nothing.
        if (dmxParameter.category == DmxParameterType.COMBINED_LIST) {
            writeOption(
                dmxParameterList,
                sceneOption.name,
                ChannelGroup(sceneOption.value, selectedOption.minDmxVersion, selectedOption.maxDmxVersion, null, null, null),
                target,
                sixteenBit,
                version
            )
        } else if (dmxParameter.category == DmxParameterType.COMBINED_RANGE) {
            // Normalizes the value into 0..1 over minimum..maximum: 25 with 0..100 gives 0.25. A
            // non-numeric value throws NumberFormatException.
            val scaledValue = (sceneOption.value.toDouble() - dmxParameter.minimum!!) / (dmxParameter.maximum!! - dmxParameter.minimum!!)
            writeScaledValue(target, scaledValue, dmxParameter, sixteenBit)
        }
    }

    private fun matchesOptions(sceneOption: ChannelOption, dmxParameterList: List<DmxParameter>, parameterList: List<FixtureChannel>?): Boolean {
        findParameterByName(sceneOption, dmxParameterList) ?: return false
        // Each condition names another choice setting by label and requires its selected option to
        // equal the condition value, compared case-insensitively; a missing or non-choice
        // parameter fails. With a null parameterList, as for nested children, conditions are
        // skipped.
        sceneOption.options?.let {
            if (parameterList != null) {
                for (option in it) {
                    val parameter = parameterList.find { p -> p.label?.lowercase() == option.name.lowercase() } as? ChoiceSetting
                    val optionName = parameter?.selectedOption?.name?.lowercase()
                    if (optionName != option.value.lowercase()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Case-insensitive, unlike the lookups in findParameter and writeOption.
     */
    private fun findParameterByName(sceneOption: ChannelOption, dmxParameterList: List<DmxParameter>) =
        dmxParameterList.find { it.name.lowercase() == sceneOption.name.lowercase() }

    private fun writeOption(
        dmxParameterList: List<DmxParameter>,
        parameterName: String,
        option: ChannelGroup,
        fixtureBytes: ByteArray,
        sixteenBit: Boolean,
        version: ListSetting?
    ) {
        // A miss throws a plain Exception that writeFixture does not catch, so the whole fixture
        // is dropped.
        val dmxParameter = dmxParameterList.find { it.name == parameterName }
            ?: throw Exception("There is no DMX parameter with name $parameterName")

        // The option must match name and both version bounds exactly, null matching only null.
        val dmxOption =
            dmxParameter.values!!.find { it.name == option.name && it.minDmxVersion == option.minDmxVersion && it.maxDmxVersion == option.maxDmxVersion }
                ?: throw Exception("DMX parameter ${dmxParameter.name} does not have option ${option.name}")

        // A parameter without channel writes no byte of its own but still renders its children
        // below.
        if (dmxParameter.channel != null) {
            if (sixteenBit) {
                // In 16-bit mode channels16Bit must be non-null; two channels plus value16Bit give
                // high and low bytes, otherwise the 8-bit value goes to the first 16-bit channel.
                if (dmxParameter.channels16Bit!!.size > 1 && dmxOption.value16Bit != null) {
                    writeChannel(fixtureBytes, dmxParameter.channels16Bit!![0], (dmxOption.value16Bit!! shr 8).toByte())
                    writeChannel(fixtureBytes, dmxParameter.channels16Bit!![1], (dmxOption.value16Bit!! and 255).toByte())
                } else {
                    writeChannel(fixtureBytes, dmxParameter.channels16Bit!![0], dmxOption.value!!.toByte())
                }
            } else {
                writeChannel(fixtureBytes, dmxParameter.channel!!, dmxOption.value!!.toByte())
            }
        }
        option.children?.forEach {
            // Children are looked up in the option's own parameter list, not the fixture's, and
            // get no parameterList, so their sub-option conditions go unchecked.
            writeParameter(it, fixtureBytes, dmxOption.parameters!!, sixteenBit, version, null)
        }
    }

    private fun writeChannel(target: ByteArray, channel: Int, value: Byte) {
        // Channels are 1-based: with 8 bytes, 1 to 8 are accepted, while 0 or 9 throws for
        // writeParameter to label.
        if (target.size >= channel && channel >= 1) {
            target[channel - 1] = value
        } else {
            throw DmxFootprintException(target.size, channel)
        }
    }
}
