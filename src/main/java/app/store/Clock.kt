package app.store

/**
 * [Clock] stores a start and an end time and gives the elapsed time.
 *
 * The start time is the length of the free trial and the end time the time of the last purchase,
 * both in milliseconds.
 */
interface Clock {

    fun setStartTime(seconds: Long)

    fun setEndTime(seconds: Long)

    /**
     * Nullable, unlike getElapsedTime, so an end time may be absent.
     */
    fun getEndTime(): Long?

    /**
     * The value setStartTime wrote.
     */
    fun getElapsedTime(): Long
}
