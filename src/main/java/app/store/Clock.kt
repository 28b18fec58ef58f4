package app.store

/**
 * [Clock] stores a start and an end time and gives the elapsed time.
 */
interface Clock {

    fun setStartTime(seconds: Long)

    fun setEndTime(seconds: Long)

    /**
     * Nullable, unlike getElapsedTime, so a start time may be absent.
     */
    fun getStartTime(): Long?

    fun getElapsedTime(): Long
}
