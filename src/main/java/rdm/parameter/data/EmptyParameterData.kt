package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Raw parameter data; empty when created without a payload.
 */
class EmptyParameterData(data: ByteArray) : ParameterData() {
    init {
        this.data = data
    }

    constructor() : this(ByteArray(0))
}
