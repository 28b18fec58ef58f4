package app.scene.model.parameter

/**
 * Represents a user-configurable parameter.
 *
 * See inheriting classes for specific parameter types and related behavior.
 */
abstract class Parameter(
    val id: String,
    val name: String,
    val descriptionText: String,
    val optional: Boolean,
    var enabled: Boolean,
    val sortOrder: Int?
)
