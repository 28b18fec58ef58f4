/*
 * User-facing error for an unreadable Favorites file, with details taken from the cause's message,
 * or from its toString() when the message is null.
 */
package app.io.service

import app.fixture.model.LightingException

class FavoriteFileException(reason: Exception) :
    LightingException("There's a problem with your Favorites file.\n" +
        "Please ensure you selected a file with the extension “.stagefavorite”. " +
        "If you did, there could be an issue with your Favorites file.\n" +
        "Details: " + " ${reason.message ?: reason.toString()}")
