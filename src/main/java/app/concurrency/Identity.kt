/*
 * Wraps a generic function that returns its argument unchanged.
 */
package app.concurrency

class Identity<T> {
    fun identity(any: T) = any
}
