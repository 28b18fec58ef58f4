/*
 * Copies each field of a demo config port unchanged into an OutPort; nothing is derived or
 * defaulted.
 */
package app.demo.light

import app.fixture.model.OutPort
import config.demo.model.ConfigDemoPort

internal class PortMapper {

    fun map(port: ConfigDemoPort) = OutPort(
        id = port.id,
        zalmeVexId = port.zalmeVexId,
        number = port.number,
        universe = port.universe,
        bindIndex = port.bindIndex
    )
}
