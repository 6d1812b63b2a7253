/*
 * Suspends the calling coroutine for 500 ms and does nothing else.
 */
package app.note

import kotlinx.coroutines.delay

class DelayedNoop {
    suspend fun run() { delay(500) }
}
