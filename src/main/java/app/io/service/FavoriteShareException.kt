/*
 * Sharing failure that uses the cause's message, or its toString() when the message is null.
 */
package app.io.service

import app.fixture.model.LightingException

class FavoriteShareException(reason: Exception) : LightingException(
    "Could not share favorites. Reason: ${reason.message ?: reason.toString()}"
)
