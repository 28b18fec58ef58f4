/*
 * ID is a plain alias, so any String is accepted wherever ID appears.
 */
package app.domain.scene

typealias ID = String
