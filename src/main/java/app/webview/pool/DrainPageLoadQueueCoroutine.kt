/*
 * Waits 50 ms, then runs every queued page-load action in insertion order, clears the queue and
 * calls the owner's prepare; an empty queue goes straight to prepare.
 */
package app.webview.pool

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DrainPageLoadQueueCoroutine(
    private val owner: BaseWebView
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(50L)
        Log.d("BasePooledWebView", "VisualStateCallback onComplete")
        if (owner.doOnPageLoadCompleteQueue.isEmpty()) {
            owner.prepare()
        } else {
            Log.d("BasePooledWebView", "doOnPageLoadCompleteQueue start")
            val queue = owner.doOnPageLoadCompleteQueue
            for (action in queue) {
                @Suppress("UNCHECKED_CAST")
                (action as suspend () -> Unit)()
            }
            // If an action throws, this clear and the prepare call are skipped, and every action
            // stays queued.
            queue.clear()
            Log.d("BasePooledWebView", "doOnPageLoadCompleteQueue end")
            owner.prepare()
        }
    }
}
