/*
 * Marker interface with no members, so implementers have nothing to provide.
 */
package app.io.service

interface Favorite
