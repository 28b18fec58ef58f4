/*
 * Each read of label yields a new random UUID string.
 */
package app.storage

import app.fixture.util.Labeled
import java.util.UUID

class UuidGenerator : Labeled {
    override val label: String
        get() = UUID.randomUUID().toString()
}
