/*
 * One callback receives the confirmed name and location together as two strings.
 */
package app.inject.rating

interface SceneNameCallback {
    fun onNameLocationConfirmed(name: String, location: String)
}
