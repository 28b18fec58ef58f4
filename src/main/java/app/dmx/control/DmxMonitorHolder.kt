package app.dmx.control

import app.io.service.Favorite

/**
 * Holds the DMX monitor, the receiver that keeps the last incoming DMX frame per universe of the
 * current scene.
 */
class DmxMonitorHolder(private val dmxMonitor: Favorite)
