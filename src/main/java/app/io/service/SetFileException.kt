/*
 * User-facing error for an unreadable Set file; it asks for the “.stageset” extension and gives
 * the cause's message, or its toString(), as details.
 */
package app.io.service

import app.fixture.model.LightingException

class SetFileException(reason: Exception) : LightingException("There's a problem with your Set file.\n" +
        "Please ensure you selected a file with the extension “.stageset”. " +
        "If you did, there could be an issue with your Set file.\n" +
        "Details: " + " ${reason.message ?: reason.toString()}")
