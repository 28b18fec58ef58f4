package app.language

/**
 * Each argument replaces the first remaining occurrence of its type's placeholder, e.g.
 * ("%s has %d", ["A", 3]) gives "A has 3" and ("%s to %s", ["1", "2"]) gives "1 to 2"; other types throw.
 */
fun format(
    string: String,
    arguments: List<Any>
): String =
    arguments.fold(string) { formattedString, argument ->
        when (argument) {
            is String, is Char, is CharArray ->
                formattedString.replaceFirst(
                    oldValue = "%s",
                    newValue = if (argument is CharArray) argument.concatToString() else argument.toString()
                )

            is Int, is Long ->
                formattedString.replaceFirst(oldValue = "%d", newValue = argument.toString())

            is Float, is Double ->
                formattedString.replaceFirst(oldValue = "%f", newValue = argument.toString())

            else ->
                throw IllegalArgumentException("$argument is not a valid argument for a string resource.")
        }
    }
