package app.language

/**
 * Each argument replaces every occurrence of its type's placeholder, e.g. ("%s has %d", ["A", 3])
 * gives "A has 3"; other types throw.
 */
fun format(
    string: String,
    arguments: List<Any>
): String =
    arguments.fold(string) { formattedString, argument ->
        when (argument) {
            is String, is Char, is CharArray ->
                formattedString.replace(oldValue = "%s", newValue = argument.toString())

            is Int, is Long ->
                formattedString.replace(oldValue = "%d", newValue = argument.toString())

            is Float, is Double ->
                formattedString.replace(oldValue = "%f", newValue = argument.toString())

            else ->
                throw IllegalArgumentException("$argument is not a valid argument for a string resource.")
        }
    }
