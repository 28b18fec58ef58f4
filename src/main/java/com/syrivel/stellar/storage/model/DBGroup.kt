/*
 * A named group within a scene; only colorCodeHex must be passed.
 */
package com.syrivel.stellar.storage.model

data class DBGroup(
    val id: String = "",
    val sceneId: String = "",
    val name: String = "",
    val colorCodeHex: String
)
