/*
 * Formats one packet log entry as time, content and raw text.
 */
package dradanix.net

class LogEntry(private val time: Long, private val content: String, private val raw: String) {

    override fun toString(): String {
        return time.toString() + "\n" + content + "\n" + raw + "\n\n"
    }
}
