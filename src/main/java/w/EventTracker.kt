/*
 * Keeps one shared counter per id for the whole process, with no way to reset it here.
 */
package w

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts tracked events by name.
 */
object EventTracker {
    private val counts = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun track(id: String) {
        // merge adds 1 atomically and stores 1 on an id's first call, so concurrent calls for one
        // id are not lost.
        counts.merge(id, 1, Int::plus)
    }

    @JvmStatic
    fun count(id: String): Int = counts[id] ?: 0
}
