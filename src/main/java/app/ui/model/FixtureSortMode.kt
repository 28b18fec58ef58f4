/*
 * Selects sorting fixtures by their name or by model name.
 */
package app.ui.model

enum class FixtureSortMode {
    BY_NAME, BY_MODEL_NAME
}
