/*
 * Pairs a description and sharable version with a task run on a Sharable.
 */
package app.sharing

import com.syrivel.stellar.sharedcode.sharing.model.Sharable

data class SharableMigration(
    val description: String,
    val sharableVersion: Int,
    val task: (Sharable) -> Unit
)
