package app.encoding

/**
 * Stand-in until the foundation brings app/encoding/HexColorConverter.kt into the build: only the
 * member the database migrations use. 0xFF336699 gives "#336699".
 */
class HexColorConverter {
    fun formatCode(color: Int): String = String.format("#%06X", color and 0xFFFFFF)
}
