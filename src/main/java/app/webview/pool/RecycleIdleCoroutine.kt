/*
 * Empties the pool, waits 200 ms, then adds a filler to run when this thread's looper idles.
 */
package app.webview.pool

import android.os.Looper
import kotlinx.coroutines.delay

class RecycleIdleCoroutine(
    private val pool: ComposerPool
) {
    suspend operator fun invoke() {
        pool.recycleAll()
        delay(200L)
        val queue = Looper.myQueue()
        queue.addIdleHandler(EditorPoolFiller(pool))
    }
}
