/*
 * Exception signalling that no current scene is set, with a fixed message.
 */
package app.store

class SceneNotSetException : Exception("Current scene is not set.")
