package app.rdm

abstract class ParameterData() {

    /**
     * Must be assigned before computeChecksum or toString; reading it earlier throws.
     */
    lateinit var data: ByteArray

    // Sum of all data bytes, each read as an unsigned value
    fun computeChecksum(): Int {
        var sum = 0
        for (i in 0 until data.size) {
            var value = data[i].toInt()
            if (value < 0) {
                value += 256
            }
            sum += value and 0xFF
        }
        return sum
    }

    override fun toString(): String {
        return "ParameterData(data=${data.contentToString()})"
    }
}
