/*
 * Set export failure that uses the cause's message, or its toString() when the message is null.
 */
package app.io.service

import app.fixture.model.LightingException

class SetExportException(reason: Exception) : LightingException(
    "Could not export set: Reason:  ${reason.message ?: reason.toString()}"
)
