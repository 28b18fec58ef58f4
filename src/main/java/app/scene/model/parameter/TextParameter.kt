/*
 * A parameter holding a mutable string, with an editable flag fixed at construction.
 */
package app.scene.model.parameter

class TextParameter(
    id: String,
    name: String,
    descriptionText: String,
    optional: Boolean,
    enabled: Boolean,
    sortOrder: Int?,
    var value: String,
    val editable: Boolean
) : Parameter(id, name, descriptionText, optional, enabled, sortOrder)
