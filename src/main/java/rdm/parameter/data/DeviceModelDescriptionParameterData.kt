package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Device model description parameter data; the text ends at the first zero byte.
 */
class DeviceModelDescriptionParameterData(data: ByteArray) : ParameterData() {
    private val description: String

    init {
        this.data = data
        description = if (data.indexOf(0) >= 0) {
            String(data.copyOfRange(0, data.indexOf(0)))
        } else {
            String(data)
        }
    }

    override fun toString(): String {
        return "DeviceModelDescriptionParameterData{" +
                "description='" + description + '\'' +
                '}'
    }
}
