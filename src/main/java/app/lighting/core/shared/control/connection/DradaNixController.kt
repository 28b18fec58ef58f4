package app.lighting.core.shared.control.connection

/**
 * The Art-Net connection as the module binds it. Nothing reads it yet.
 */
interface DradaNixController
