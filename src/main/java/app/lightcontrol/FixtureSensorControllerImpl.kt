/*
 * Reads a fixture's sensors over RDM and turns them into FixtureSensor readings. importFavorites
 * first gets the sensor count from DEVICE_INFO. For each sensor index it sends a SENSOR_DEFINITION
 * GET and, if the type maps, a SENSOR_VALUE GET. The definition supplies the type, unit prefix and
 * description, and the value is scaled by the prefix factor. Requests are built by
 * rdmRequestFactory with the same dradaNix and run one after another inside the suspending call.
 * Any unsuccessful response throws, which ends the whole import.
 */
package app.lightcontrol

import app.fixture.model.Fixture
import app.fixture.model.FixtureSensor
import app.fixture.model.MeasurementType
import app.fixture.model.PatchException
import app.io.service.FavoriteImporter
import app.io.service.FixtureController
import app.language.UiString
import dradanix.net.DradaNix
import app.rdm.CommandClass
import app.rdm.ParameterId
import app.rdm.PrefixType
import app.rdm.RdmRequestFactory
import app.rdm.SensorType
import rdm.parameter.data.DeviceInfoParameterData
import rdm.parameter.data.SensorDefinitionParameterData
import rdm.parameter.data.SensorRequestParameterData
import rdm.parameter.data.SensorValueParameterData
import kotlin.math.pow

class FixtureSensorControllerImpl(
    private val dradaNix: DradaNix,
    private val rdmRequestFactory: RdmRequestFactory
) : FavoriteImporter {

    /**
     * Returns null for any sensor type not listed here, including a null type, and importFavorites
     * then skips that sensor.
     */
    private fun mapSensorType(sensorType: SensorType?): MeasurementType? {
        return when (sensorType) {
            SensorType.SENS_TEMPERATURE -> MeasurementType.TEMPERATURE
            SensorType.SENS_VOLTAGE -> MeasurementType.VOLTAGE
            SensorType.SENS_CURRENT -> MeasurementType.CURRENT
            SensorType.SENS_FREQUENCY -> MeasurementType.FREQUENCY
            SensorType.SENS_RESISTANCE -> MeasurementType.RESISTANCE
            SensorType.SENS_POWER -> MeasurementType.POWER
            SensorType.SENS_MASS -> MeasurementType.MASS
            else -> null
        }
    }

    /**
     * Gives the multiplier for an RDM unit prefix, for example PREFIX_KILO gives 1000.0. A null or
     * unlisted prefix gives 1.0, so the raw value is kept unchanged.
     */
    private fun prefixFactor(prefix: PrefixType?): Double {
        return when (prefix) {
            PrefixType.PREFIX_DECI -> 10.0.pow(-1.0)
            PrefixType.PREFIX_CENTI -> 10.0.pow(-2.0)
            PrefixType.PREFIX_MILLI -> 10.0.pow(-3.0)
            PrefixType.PREFIX_MICRO -> 10.0.pow(-6.0)
            PrefixType.PREFIX_NANO -> 10.0.pow(-9.0)
            PrefixType.PREFIX_PICO -> 10.0.pow(-12.0)
            PrefixType.PREFIX_FEMPTO -> 10.0.pow(-15.0)
            PrefixType.PREFIX_ATTO -> 10.0.pow(-18.0)
            PrefixType.PREFIX_ZEPTO -> 10.0.pow(-21.0)
            PrefixType.PREFIX_YOCTO -> 10.0.pow(-24.0)
            PrefixType.PREFIX_DECA -> 10.0.pow(1.0)
            PrefixType.PREFIX_HECTO -> 10.0.pow(2.0)
            PrefixType.PREFIX_KILO -> 10.0.pow(3.0)
            PrefixType.PREFIX_MEGA -> 10.0.pow(6.0)
            PrefixType.PREFIX_GIGA -> 10.0.pow(9.0)
            PrefixType.PREFIX_TERRA -> 10.0.pow(12.0)
            PrefixType.PREFIX_PETA -> 10.0.pow(15.0)
            PrefixType.PREFIX_EXA -> 10.0.pow(18.0)
            PrefixType.PREFIX_ZETTA -> 10.0.pow(21.0)
            PrefixType.PREFIX_YOTTA -> 10.0.pow(24.0)
            else -> 1.0
        }
    }

    /**
     * Replaces some abbreviated parts of sensor names with longer readable labels.
     */
    private fun translateSensorName(name: String): String {
        // Replacements run in sequence on substrings, so "NTC2" becomes "Temp.2". Names matching
        // none of the patterns come back unchanged.
        return name.replace("NTC", "Temp.").replace("LedEngine", "Light Engine").replace("U-Main [V]", "Voltage - Mains")
            .replace("U-Battery [V]", "Voltage - Battery").replace("POWER-Input [W]", "Power input")
    }

    @Throws(PatchException::class)
    override suspend fun importFavorites(fixture: Fixture): List<FixtureSensor> {
        // Pinned fixtures are never queried and yield an empty list without sending any request.
        if (fixture.isPinned) {
            return emptyList()
        }
        val sensors = mutableListOf<FixtureSensor>()
        // With a count of zero or less the loop body never runs and the result is empty.
        val sensorCount = getSensorCount(fixture)
        for (sensor in 0..<sensorCount) {
            val sensorDefinition = getSensorDefinition(fixture, sensor)
            // Unmapped types are skipped before the value request is sent, so they cost only one
            // request and leave no entry. The list can therefore be shorter than sensorCount.
            val measurementType = mapSensorType(sensorDefinition.type) ?: continue
            val factor = prefixFactor(sensorDefinition.prefix)
            // The index passed here is the same one used for the definition, which keeps value and
            // definition paired.
            val sensorValue = getSensorValue(fixture, sensor)
            // Scales the raw reading by the prefix: 2345 with PREFIX_MILLI gives 2.345.
            val sensorRealValue = sensorValue.presentValue * factor
            sensors.add(
                FixtureSensor(
                    translateSensorName(sensorDefinition.description),
                    sensorRealValue, measurementType
                )
            )
        }
        // Entries follow sensor index order. A failure on any sensor throws instead, and the
        // entries gathered so far are not returned.
        return sensors
    }

    /**
     * Sends a DEVICE_INFO GET to the fixture and reads sensorCount from the reply. A failed reply
     * raises DeviceInfoException carrying the response error.
     */
    @Throws(FixtureController.DeviceInfoException::class)
    private suspend fun getSensorCount(fixture: Fixture): Int {
        val request =
            rdmRequestFactory.createFromFixture(dradaNix, fixture, CommandClass.GET_COMMAND, ParameterId.DEVICE_INFO)
        val responseData = request.execute()
        if (!responseData.successful) {
            throw FixtureController.DeviceInfoException(responseData.error!!)
        } else {
            // The cast expects the reply payload type to match the DEVICE_INFO parameter that was
            // requested.
            val deviceInfoParameterData = responseData.parameterData as DeviceInfoParameterData
            return deviceInfoParameterData.sensorCount
        }
    }

    /**
     * Fetches the definition of one sensor by its index. The error message puts the index, the
     * fixture name and the response error into GET_SENSOR_DEFINITION_ERROR.
     */
    @Throws(PatchException::class)
    private suspend fun getSensorDefinition(
        fixture: Fixture, sensor: Int
    ): SensorDefinitionParameterData {
        val request = rdmRequestFactory.createFromFixture(
            dradaNix,
            fixture,
            CommandClass.GET_COMMAND,
            ParameterId.SENSOR_DEFINITION,
            SensorRequestParameterData(sensor)
        )
        val responseData = request.execute()
        return if (responseData.successful) {
            responseData.parameterData as SensorDefinitionParameterData
        } else {
            throw PatchException(
                UiString.GET_SENSOR_DEFINITION_ERROR.formatArgs(
                    sensor, fixture.name, responseData.error!!
                )
            )
        }
    }

    /**
     * Same request pattern as getSensorDefinition, but for SENSOR_VALUE. Its presentValue is the
     * raw reading before prefix scaling.
     */
    @Throws(PatchException::class)
    private suspend fun getSensorValue(fixture: Fixture, sensor: Int): SensorValueParameterData {
        val request = rdmRequestFactory.createFromFixture(
            dradaNix,
            fixture,
            CommandClass.GET_COMMAND,
            ParameterId.SENSOR_VALUE,
            SensorRequestParameterData(sensor)
        )
        val responseData = request.execute()
        return if (responseData.successful) {
            responseData.parameterData as SensorValueParameterData
        } else {
            throw PatchException(
                UiString.GET_SENSOR_VALUE_ERROR.formatArgs(
                    sensor, fixture.name, responseData.error!!
                )
            )
        }
    }
}
