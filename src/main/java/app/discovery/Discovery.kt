/*
 * Defines how callers find RDM nodes behind a ZalmeVex node and subscribe to changes in the node
 * list.
 */
package app.discovery

import app.rdm.RdmNode
import dradanix.net.ZalmeVex

interface Discovery {

    interface Listener {

        fun onNodesChanged(nodes: List<ZalmeVex>)
    }

    suspend fun discoverRdmNodes(node: ZalmeVex, withArtTodControl: Boolean): List<RdmNode>

    suspend fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
