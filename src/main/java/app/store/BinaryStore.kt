package app.store

/**
 * Interface to data storage for binary and string values stored under keys.
 */
interface BinaryStore {
    /**
     * Gets [ByteArray] for the given [key].
     *
     * @param key under which the data is stored.
     * @return data stored with given [key], or null if none could be read
     */
    fun readBytes(key: String): ByteArray?

    /**
     * Deletes the entry under the given [key].
     *
     * @param key under which the data is stored.
     */
    fun deleteBytes(key: String)

    /**
     * Reads string stored under the given [key].
     *
     * @param key under which the data is stored.
     * @return data, if any found with given [key]
     */
    fun readString(key: String): String?

    /**
     * Saves [value] under [key].
     *
     * @param key under which the data is stored.
     * @param value value to be stored.
     */
    fun writeBytes(key: String, value: ByteArray)

    /**
     * Checks whether storage has a record for [key].
     *
     * @param key key to be checked.
     * @return whether a record exists for [key]
     */
    fun hasKey(key: String): Boolean
}
