package ads

/** Counts the main screen's starts in this process: each new counter is one more start. */
class FrequencyCounter {
    val count: Long = ++starts

    private companion object {
        var starts = 0L
    }
}
