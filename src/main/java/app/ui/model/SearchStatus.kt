package app.ui.model

/**
 * UIZalmeVex starts at PENDING by default.
 */
enum class SearchStatus {
    PENDING,
    SEARCHING,
    READY
}
