/*
 * A parameter holding a mutable Long timestamp alongside the shared Parameter fields.
 */
package app.scene.model.parameter

class LongParameter(
    id: String,
    name: String,
    descriptionText: String,
    optional: Boolean,
    enabled: Boolean,
    sortOrder: Int?,
    var timestamp: Long
) : Parameter(id, name, descriptionText, optional, enabled, sortOrder)
