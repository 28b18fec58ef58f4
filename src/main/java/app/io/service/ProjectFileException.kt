/*
 * User-facing error for an unreadable Project file; it asks for the “.stageproject” extension and
 * gives the cause's message, or its toString(), as details.
 */
package app.io.service

import app.fixture.model.LightingException

class ProjectFileException(reason: Exception) :
    LightingException("There's a problem with your Project file.\n" +
            "Please ensure you selected a file with the extension “.stageproject”. " +
            "If you did, there could be an issue with your Project file.\n" +
            "Details: " + " ${reason.message ?: reason.toString()}")
