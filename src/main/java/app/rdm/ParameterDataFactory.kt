/*
 * Chooses the ParameterData subclass that decodes a received payload. The response type is checked
 * first: NACK_REASON and ACK_TIMER responses get their own decoders, whatever the parameter ID.
 * Other responses are matched by parameter ID.
 */
package app.rdm

import rdm.parameter.data.AckTimerParameterData
import rdm.parameter.data.DeviceInfoParameterData
import rdm.parameter.data.DeviceModelDescriptionParameterData
import rdm.parameter.data.Dmx512PersonalityDescriptionParameterData
import rdm.parameter.data.EmptyParameterData
import rdm.parameter.data.NackReasonParameterData
import rdm.parameter.data.ParameterDescriptionParameterData
import rdm.parameter.data.SensorDefinitionParameterData
import rdm.parameter.data.SensorValueParameterData
import rdm.parameter.data.SupportedParametersParameterData

internal object ParameterDataFactory {

    fun create(parameterId: ParameterId, responseType: RdmResponseType, data: ByteArray): ParameterData {
        // This check comes before the ID match. A NACK for DEVICE_INFO therefore yields
        // NackReasonParameterData and is not parsed as device info.
        if (responseType == RdmResponseType.NACK_REASON) {
            return NackReasonParameterData(data)
        }
        if (responseType == RdmResponseType.ACK_TIMER) {
            return AckTimerParameterData(data)
        }

        return when (parameterId) {
            ParameterId.DEVICE_INFO -> DeviceInfoParameterData(data)
            ParameterId.DEVICE_MODEL_DESCRIPTION -> DeviceModelDescriptionParameterData(data)
            ParameterId.DMX_PERSONALITY_DESCRIPTION -> Dmx512PersonalityDescriptionParameterData(data)
            ParameterId.SUPPORTED_PARAMETERS -> SupportedParametersParameterData(data)
            ParameterId.PARAMETER_DESCRIPTION -> ParameterDescriptionParameterData(data)
            ParameterId.SENSOR_DEFINITION -> SensorDefinitionParameterData(data)
            ParameterId.SENSOR_VALUE -> SensorValueParameterData(data)
            else -> EmptyParameterData(data)
        }
    }
}
