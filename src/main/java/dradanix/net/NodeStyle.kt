package dradanix.net

/**
 * The Style byte of an ArtPollReply (offset 200).
 */
enum class NodeStyle(val code: Int) {
    ST_NODE(0x00),
    ST_SERVER(0x01),
    ST_MEDIA(0x02),
    ST_ROUTE(0x03),
    ST_BACKUP(0x04),
    ST_CONFIG(0x05),
    ST_VISUAL(0x06)
}
