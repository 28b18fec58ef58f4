/*
 * Identifies an asset file; path joins optional folder, name and lowercased type, e.g.
 * demo/x.json.
 */
package app.content.asset

data class Asset(
    val name: String,
    val folder: String? = null,
    val fileType: FileType
) {
    val path: String
        get() = folder?.let { "${folder}/" }.orEmpty() + "${name}.${fileType.name.lowercase()}"
}
