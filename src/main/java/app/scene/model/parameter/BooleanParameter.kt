/*
 * A parameter holding a mutable on/off value alongside the shared Parameter fields.
 */
package app.scene.model.parameter

class BooleanParameter(
    id: String,
    name: String,
    descriptionText: String,
    optional: Boolean,
    enabled: Boolean,
    sortOrder: Int?,
    var value: Boolean,
) : Parameter(id, name, descriptionText, optional, enabled, sortOrder)
