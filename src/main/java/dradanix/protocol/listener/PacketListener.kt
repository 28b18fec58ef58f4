/*
 * Callbacks for ZalmeVex nodes being added, removed, or updated as a whole list.
 */
package dradanix.protocol.listener

import dradanix.net.ZalmeVex

interface PacketListener {
    fun onNodeAdded(node: ZalmeVex)
    fun onNodesUpdated(nodes: List<ZalmeVex>)
    fun onNodeRemoved(node: ZalmeVex)
}
