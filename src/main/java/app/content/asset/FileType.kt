/*
 * Asset file types; Asset lowercases the constant name as the extension.
 */
package app.content.asset

enum class FileType {
    JSON,
    JPG
}
