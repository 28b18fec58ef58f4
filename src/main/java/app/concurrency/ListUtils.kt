/*
 * Checks whether the elements of a list all map to one value.
 */
package app.concurrency

fun <T> List<T>.allHaveEqual(transformation: (T) -> Any?): Boolean {
    return if (this.count() > 1) {
        val lastItem = this.last()
        all { transformation(it) == transformation(lastItem) }
    } else {
        true
    }
}

/**
 * Also returns null when the shared value is itself null; for example, [3, 3] gives 3 and [1, 2]
 * gives null.
 */
fun <T, U> List<T>.equalValueOrNull(transformation: (T) -> U): U? {
    return if (isNotEmpty() && allHaveEqual(transformation)) {
        transformation(last())
    } else {
        null
    }
}
